/*
 * Turns an entity into the hex-encoded file content sent to the BI repository, by asking the
 * CompExpImpEntityXML component from the application context to serialize it for a given system
 * version.
 */
package com.fenrevio.basementorservice.service.impl.repositoriobi;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.components.entityxml.CompExpImpEntityXML;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

class AuxRepositorio {

    public AuxRepositorio() {
    }

    String getArquivoBI(Object bi, String codigoVersaoSistema) throws ExceptionIO {
        // Blank input or the literal text "null" falls back to version 1; any other non-numeric
        // text makes Long.valueOf throw NumberFormatException.
        if (!ToolMethods.isStrWithData(codigoVersaoSistema)
                || ToolMethods.isEquals("null", codigoVersaoSistema)) {
            codigoVersaoSistema = "1";
        }
        byte[] dados = Context.get(CompExpImpEntityXML.class).entityToByte(bi, Long.valueOf(codigoVersaoSistema));
        return ToolHexString.encodeToHex(dados);
    }
}
