package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Integration of a card payment with the automation system (tpIntegra).
 */
public enum ConstNFeTipoIntegracaoPagamento {

    INTEGRADO("1", "Pagamento integrado com o sistema de automação"),
    SEPARADO("2", "Pagamento não integrado (POS)");

    public final String value;
    private final String descricao;

    ConstNFeTipoIntegracaoPagamento(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeTipoIntegracaoPagamento valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeTipoIntegracaoPagamento e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
