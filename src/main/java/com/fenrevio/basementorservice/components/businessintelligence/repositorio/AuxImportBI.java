/*
 * Turns an exported business-intelligence definition into an unsaved BusinessIntelligence entity;
 * the definition may arrive as hex-encoded text, plain text, a byte array or a file. Every path
 * parses the XML content with CompExpImpEntityXML against the model VO package. The overloads that
 * take an Empresa, and the DTO overload, then pass the result through doAfterImport, which assigns
 * the company, attaches every available generation format, marks the entity active and relinks
 * fixed values. Before that step, the DTO overload also copies repository metadata, links nodes by
 * id and rewrites stored class names.
 */
package com.fenrevio.basementorservice.components.businessintelligence.repositorio;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFormGer;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceInf;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceNodo;
import com.fenrevio.basementor.model.vo.DadoAdicionalBI;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FormatoGeracaoBI;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.ValorFixoDadoAdicional;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.entityxml.CompExpImpEntityXML;
import com.fenrevio.basementorservice.service.impl.formatogeracaobi.ServiceFormatoGeracaoBIImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.clone.ToolClone;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

public class AuxImportBI {

    /**
     * Both services are supplied by the caller and used only during import: one looks up nodes by
     * id, the other lists generation formats.
     */
    private ServiceNodoImpl serviceNodo;
    private ServiceFormatoGeracaoBIImpl serviceFormatoGeracaoBI;

    public AuxImportBI(ServiceNodoImpl serviceNodo, ServiceFormatoGeracaoBIImpl serviceFormatoGeracaoBI) {
        this.serviceNodo = serviceNodo;
        this.serviceFormatoGeracaoBI = serviceFormatoGeracaoBI;
    }

    /**
     * dto.getArquivoBI carries hex-encoded text, which is decoded and then parsed by the
     * two-argument String overload. That overload does no post-processing, so all company and
     * format setup happens in the final doAfterImport call.
     */
    public BusinessIntelligence importarDataBI(DTOVersaoBICompleto dto, Long versao, Empresa emp) throws ClassNotFoundException, ExceptionReflection, ExceptionDecodeHexString, ExceptionIO {
        String content = ToolHexString.decodeToStr(dto.getArquivoBI());
        BusinessIntelligence bi = importarDataBI(content, versao);
        bi.setTipoClassificacaoBI(Short.valueOf(dto.getTipoClassificacaoBI()));
        bi.setNumeroBI(dto.getNumeroBI());
        bi.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        bi.setNumeroVersao(dto.getNumeroVersao());
        bi.setNumeroVersaoRep(dto.getNumeroVersaoRep());
        bi.setSerialLocalBI(dto.getSerialBI());
        bi.setNumeroControle(dto.getNumeroControle());
        // setNodos dereferences the info object to add node links, so an empty one is created here
        // when the parsed content has none.
        if (TMethods.isNull(bi.getBusinessIntelligenceInf())) {
            bi.setBusinessIntelligenceInf(new BusinessIntelligenceInf());
        }
        setNodos(bi, dto);
        // Each stored class name is passed through ToolReflections.toModelVOClass and replaced by
        // the canonical name of the class it returns, while a null search class stays null. The
        // additional-data loop runs only when a model class is present.
        if (bi.getBusinessIntelligenceObjetos() != null && bi.getBusinessIntelligenceObjetos().getClasseModeloBI() != null) {
            String oldClass = bi.getBusinessIntelligenceObjetos().getClasseModeloBI().getClasse();
            bi.getBusinessIntelligenceObjetos().getClasseModeloBI().setClasse(
                    ToolReflections.toModelVOClass(oldClass).getCanonicalName()
            );
            for (DadoAdicionalBI dado : bi.getDadosAdicionalBI()) {
                oldClass = dado.getClassePesquisa();
                dado.setClassePesquisa(oldClass != null
                        ? ToolReflections.toModelVOClass(oldClass).getCanonicalName()
                        : null
                );
            }
        }
        // ToolClone.nullIds runs here after the node links are added, and doAfterImport runs it
        // once more.
        ToolClone.nullIds(bi);
        return doAfterImport(bi, emp);
    }

    /**
     * Unlike the overloads that take an Empresa, this overload and the next return the parsed
     * entity as is, without doAfterImport.
     */
    public BusinessIntelligence importarDataBI(byte[] data, Long versao) throws ExceptionIO, ExceptionDecodeHexString {
        String conteudoBI = ToolHexString.decodeToStr(new String(data));
        return importarDataBI(conteudoBI, versao);
    }

    /**
     * The text is re-encoded as UTF-8 bytes and parsed from a stream.
     */
    public BusinessIntelligence importarDataBI(String conteudoBI, Long versao) throws ExceptionIO {
        return (BusinessIntelligence) Context.get(CompExpImpEntityXML.class)
                .fileToEntity(
                        new ByteArrayInputStream(conteudoBI.getBytes(Charset.forName("UTF-8"))),
                        versao, false, "com.fenrevio.basementor.model.vo"
                );
    }

    /**
     * The file's text is read as UTF-8 and parsed directly, with no hex decoding, unlike the byte
     * array overloads, which decode hex first.
     */
    public BusinessIntelligence importarDataBI(File file, Empresa emp, Long versao) throws FileNotFoundException, ExceptionIO, ExceptionReflection {
        return importarDataBI(
                ToolFile.getConteudoArquivo(new FileInputStream(file), "UTF-8"),
                versao, emp
        );
    }

    public BusinessIntelligence importarDataBI(byte[] data, Empresa emp, Long versao) throws ExceptionIO, ExceptionDecodeHexString, ExceptionReflection {
        String conteudoBI = ToolHexString.decodeToStr(new String(data));
        return importarDataBI(conteudoBI, versao, emp);
    }

    public BusinessIntelligence importarDataBI(String content, Long versao, Empresa emp) throws ExceptionIO, ExceptionReflection {
        BusinessIntelligence bi = (BusinessIntelligence) Context.get(CompExpImpEntityXML.class)
                .fileToEntity(content, versao, false, "com.fenrevio.basementor.model.vo");
        return doAfterImport(bi, emp);
    }

    /**
     * The structure version defaults to 1 only when the parsed entity has none; an existing value
     * is kept.
     */
    private BusinessIntelligence doAfterImport(BusinessIntelligence bi, Empresa emp) throws ExceptionReflection {
        ToolClone.nullIds(bi);
        bi.setEmpresa(emp);
        bi.setFormatosGeracao(getAllFormatos());
        bi.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        atualizarValorFixoBi(bi.getDadosAdicionalBI());
        if (bi.getNrVersaoEstruturaBI() == null) {
            bi.setNrVersaoEstruturaBI(1);
        }
        return bi;
    }

    /**
     * Walks the additional-data tree depth first and sets on each fixed value a reference back to
     * its owning entry. Every list in the tree, child lists included, must be non-null, since the
     * for-each loops dereference them.
     */
    private void atualizarValorFixoBi(List<DadoAdicionalBI> dados) {
        for (DadoAdicionalBI dadosAdicionais : dados) {
            for (ValorFixoDadoAdicional valorFixo : dadosAdicionais.getValorFixo()) {
                valorFixo.setDadoAdicional(dadosAdicionais);
            }
            atualizarValorFixoBi(dadosAdicionais.getDadoAdicionalBIFilhos());
        }
    }

    /**
     * Builds one link for each format the service returns, each marked SIM for release, and
     * returns an empty list when there are no formats. The links are not pointed back at the
     * entity here.
     */
    private List<BusinessIntelligenceFormGer> getAllFormatos() {
        List<FormatoGeracaoBI> formatosDisp = serviceFormatoGeracaoBI.findAll();
        List toAdd = new LinkedList();
        for (FormatoGeracaoBI formatoGeracaoBI : formatosDisp) {
            BusinessIntelligenceFormGer baux = new BusinessIntelligenceFormGer();
            baux.setFormatoGeracaoBI(formatoGeracaoBI);
            baux.setLiberar(EnumConstantsMentorSimNao.SIM.getValue());
            toAdd.add(baux);
        }
        return toAdd;
    }

    /**
     * Ids with no matching node are skipped, and a repeated id adds a second link. Each link
     * shares the entity's single info object, which must already exist.
     */
    private void setNodos(BusinessIntelligence bi, DTOVersaoBICompleto dto) {
        if (dto.getNodos() == null) {
            return;
        }
        for (Long nodoId : dto.getNodos()) {
            Nodo nodo = serviceNodo.get(nodoId);
            if (nodo != null) {
                BusinessIntelligenceNodo bn = new BusinessIntelligenceNodo();
                bn.setBusinessIntelligenceInf(bi.getBusinessIntelligenceInf());
                bn.setNodo(nodo);
                bi.getBusinessIntelligenceInf().getNodos().add(bn);
            }
        }
    }

}
