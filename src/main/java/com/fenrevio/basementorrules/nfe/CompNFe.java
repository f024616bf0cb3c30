package com.fenrevio.basementorrules.nfe;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;

/**
 * Reads the parts of an NF-e access key (44 digits): UF code (2), year/month (4), issuer CNPJ
 * (14), model (2), series (3), number (9), issue type (1), numeric code (8) and check digit (1).
 * The layout has not changed since version 2.00.
 */
public class CompNFe {

    private CompNFe() {
    }

    public static String getCodigoUf(EnumConstNFeVersao versao, String chave) {
        return parte(chave, 0, 2);
    }

    /**
     * Series without leading zeros, e.g. "001" gives "1".
     */
    public static String getSerie(EnumConstNFeVersao versao, String chave) {
        String serie = parte(chave, 22, 25);
        return serie == null ? null : String.valueOf(Integer.parseInt(serie));
    }

    public static Long getNumeroDoc(EnumConstNFeVersao versao, String chave) {
        String numero = parte(chave, 25, 34);
        return numero == null ? null : Long.valueOf(numero);
    }

    private static String parte(String chave, int inicio, int fim) {
        if (chave == null) {
            return null;
        }
        String c = chave.replaceAll("\\D", "");
        if (c.length() != 44) {
            return null;
        }
        return c.substring(inicio, fim);
    }
}
