package com.fenrevio.basementorbanks.constants;

/**
 * Banks whose API this library talks to, by their clearing number (COMPE).
 */
public enum BankType {

    SANTANDER("033", "santander", "Santander");

    private final String codigo;
    private final String chave;
    private final String descricao;

    BankType(String codigo, String chave, String descricao) {
        this.codigo = codigo;
        this.chave = chave;
        this.descricao = descricao;
    }

    /**
     * Clearing number with three digits, e.g. "033".
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * Key of the bank in the settings (basementor.banks.&lt;chave&gt;...).
     */
    public String getChave() {
        return chave;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * The bank of a clearing number, ignoring punctuation and leading zeros ("33", "033", "0033"
     * all give SANTANDER); null when the number is unknown or empty.
     */
    public static BankType get(String nrBanco) {
        if (nrBanco == null) {
            return null;
        }
        String digits = nrBanco.replaceAll("\\D", "").replaceFirst("^0+", "");
        for (BankType b : values()) {
            if (b.codigo.replaceFirst("^0+", "").equals(digits)) {
                return b;
            }
        }
        return null;
    }
}
