/*
 * Builds, extracts and classifies numeric barcodes made of a type prefix from
 * EnumConstCodigoBarras, brought to width 2, followed by a value part brought to width 13 by
 * ToolString.completaZeros. createCodigoBarras composes such a code and findCodigoBarras recovers
 * its value part. identificaTipoCodBarras decides the type, and its array and no-argument
 * overloads both feed the list version.
 */
package com.fenrevio.basementorservice.components.codigobarras;

import com.fenrevio.basementor.constants.enums.codigobarras.EnumConstCodigoBarras;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.others.barcode.ValidateBarcode;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompCodigoBarras {

    /**
     * Width of the value part. Together with the 2-wide prefix it gives the 15-character length
     * that identificaTipoCodBarras checks for dynamic codes.
     */
    private final int MAX_CASAS_DEC = 13;

    public CompCodigoBarras() {
    }

    public String createCodigoBarras(EnumConstCodigoBarras tipo, Object valor) {
        // A null value is treated as "0", so the value part is built from that zero.
        String sufix = valor != null ? valor.toString() : "0";
        String prefix = tipo.getCodigo();
        return ToolString.completaZeros(prefix, 2, true) + ToolString.completaZeros(sufix, MAX_CASAS_DEC, true);
    }

    public String findCodigoBarras(EnumConstCodigoBarras tipo, Object valor) {
        String sufix = valor != null ? valor.toString() : "0";
        if (EnumConstCodigoBarras.getCodigosBarrasDinamicos().contains(tipo)) {
            // For dynamic types the incoming value is taken to carry the 2-character type prefix,
            // which is dropped before width 13 is applied. A value shorter than 2 characters makes
            // substring throw StringIndexOutOfBoundsException.
            sufix = sufix.substring(2);
        }
        return ToolString.completaZeros(sufix, MAX_CASAS_DEC, true);
    }

    public EnumConstCodigoBarras identificaTipoCodBarras(String codigo, List<EnumConstCodigoBarras> types) {
        if (!ToolMethods.isStrWithData(codigo)) {
            return EnumConstCodigoBarras.CODIGO_BARRAS_INVALIDO;
        }
        if (!ToolString.stringIsANumberInteger(codigo)) {
            return EnumConstCodigoBarras.CODIGO_BARRAS_INVALIDO;
        }
        // Only a 15-character numeric code can be dynamic. The first dynamic type whose code it
        // starts with is returned, so list order decides when prefixes overlap.
        if (codigo.length() == 15) {
            for (EnumConstCodigoBarras enumConstCodigoBarras : EnumConstCodigoBarras.getCodigosBarrasDinamicos()) {
                if (codigo.startsWith(enumConstCodigoBarras.getCodigo())) {
                    return enumConstCodigoBarras;
                }
            }
        }
        // EAN is tried only when the caller allows it and the code has at least 8 characters. The
        // check itself is ValidateBarcode.valEan13.
        if (types.contains(EnumConstCodigoBarras.CODIGO_BARRAS_EAN)) {
            if (codigo.length() >= 8 && ValidateBarcode.valEan13(codigo)) {
                return EnumConstCodigoBarras.CODIGO_BARRAS_EAN;
            }
        }
        // Any numeric code that fails both tests falls back to entity id, never to invalid.
        return EnumConstCodigoBarras.CODIGO_BARRAS_ID_ENTIDADE;
    }

    public EnumConstCodigoBarras identificaTipoCodBarras(String codBarras, EnumConstCodigoBarras[] types) {
        return identificaTipoCodBarras(codBarras, Arrays.asList(types));
    }

    public EnumConstCodigoBarras identificaTipoCodBarras(String codBarras) {
        // With no list given, every enum constant is allowed, so the EAN test always runs.
        return identificaTipoCodBarras(codBarras, Arrays.asList(EnumConstCodigoBarras.values()));
    }

}
