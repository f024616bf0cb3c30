package com.fenrevio.basementor.constants.enums.linkpagamento;

/**
 * Payment form of a payment link, by the billing type of the payment institution (Asaas billingType).
 */
public enum EnumConstFormaPagamentoLinkPagamento {

    INDEFINIDO(0, "Indefinida", "UNDEFINED"),
    BOLETO(1, "Boleto", "BOLETO"),
    CARTAO_CREDITO(2, "Cartão de crédito", "CREDIT_CARD"),
    CARTAO_DEBITO(3, "Cartão de débito", "DEBIT_CARD"),
    PIX(4, "Pix", "PIX");

    public final short value;
    private final String descricao;
    private final String chave;

    EnumConstFormaPagamentoLinkPagamento(int value, String descricao, String chave) {
        this.value = (short) value;
        this.descricao = descricao;
        this.chave = chave;
    }

    public Short getEnumId() {
        return value;
    }

    /**
     * Returns the constant whose chave is the given one, or null when none has it.
     */
    public static EnumConstFormaPagamentoLinkPagamento getByChave(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstFormaPagamentoLinkPagamento e : values()) {
            if (e.chave.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
