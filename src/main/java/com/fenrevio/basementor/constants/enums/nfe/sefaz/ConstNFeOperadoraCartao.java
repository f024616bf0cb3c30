package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Card brands of the NF-e payment group (tBand), by the code of BandeiraCartaoNFe.
 */
public enum ConstNFeOperadoraCartao {

    VISA("01", "Visa"),
    MASTERCARD("02", "Mastercard"),
    AMERICAN_EXPRESS("03", "American Express"),
    SOROCRED("04", "Sorocred"),
    DINERS_CLUB("05", "Diners Club"),
    ELO("06", "Elo"),
    HIPERCARD("07", "Hipercard"),
    AURA("08", "Aura"),
    CABAL("09", "Cabal"),
    OUTROS("99", "Outros");

    public final String value;
    private final String descricao;

    ConstNFeOperadoraCartao(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeOperadoraCartao valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeOperadoraCartao e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
