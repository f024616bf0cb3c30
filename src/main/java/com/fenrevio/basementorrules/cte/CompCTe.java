package com.fenrevio.basementorrules.cte;

import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeVersao;

/**
 * Reads the parts of a CT-e access key (44 digits): UF code (2), year/month (4), issuer CNPJ
 * (14), model (2), series (3), number (9), issue type (1), numeric code (8) and check digit (1).
 * The layout is the same in every version handled.
 */
public class CompCTe {

    private CompCTe() {
    }

    /**
     * IBGE code of the issuer's state, e.g. "41" for Paraná.
     */
    public static String getCodigoUf(EnumConstCTeVersao versao, String chave) {
        return parte(chave, 0, 2);
    }

    /**
     * Series without leading zeros, e.g. "001" gives "1".
     */
    public static String getSerie(EnumConstCTeVersao versao, String chave) {
        String serie = parte(chave, 22, 25);
        return serie == null ? null : String.valueOf(Integer.parseInt(serie));
    }

    public static Long getNumeroDoc(EnumConstCTeVersao versao, String chave) {
        String numero = parte(chave, 25, 34);
        return numero == null ? null : Long.valueOf(numero);
    }

    /**
     * The digits between the positions, or null when the text is not a 44-digit key.
     */
    static String parte(String chave, int inicio, int fim) {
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
