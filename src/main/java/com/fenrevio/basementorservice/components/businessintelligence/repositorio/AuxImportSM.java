/*
 * Imports a smart component from exported XML, parsing it with CompExpImpEntityXML against the
 * model VO package. importarDataBI decodes the DTO's hex-encoded content, parses it through
 * importarDataSM and then runs ToolClone.nullIds on the result. importarDataSM parses the given
 * text as is and returns it unchanged.
 */
package com.fenrevio.basementorservice.components.businessintelligence.repositorio;

import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.entityxml.CompExpImpEntityXML;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.clone.ToolClone;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

public class AuxImportSM {

    public SmartComponent importarDataBI(DTOVersaoBICompleto dto, Long versao) throws ExceptionReflection, ExceptionDecodeHexString, ExceptionIO {
        String content = ToolHexString.decodeToStr(dto.getArquivoBI());
        SmartComponent componente = importarDataSM(content, versao);
        ToolClone.nullIds(componente);
        return componente;
    }

    /**
     * The text is encoded as UTF-8 bytes and read back as a stream, with no hex decoding at this
     * step.
     */
    public SmartComponent importarDataSM(String conteudoBI, Long versao) throws ExceptionIO {
        return (SmartComponent) Context.get(CompExpImpEntityXML.class)
                .fileToEntity(
                        new ByteArrayInputStream(conteudoBI.getBytes(Charset.forName("UTF-8"))),
                        versao, false, "com.fenrevio.basementor.model.vo"
                );
    }

}
