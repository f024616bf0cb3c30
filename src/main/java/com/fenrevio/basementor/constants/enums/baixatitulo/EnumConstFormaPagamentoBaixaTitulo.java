package com.fenrevio.basementor.constants.enums.baixatitulo;

/**
 * Payment form of a title settlement (forma de pagamento da baixa), stored in formaPagamento.
 */
public enum EnumConstFormaPagamentoBaixaTitulo {

    CHEQUE(0, "Cheque"),
    CONTA_VALOR(1, "Conta valor"),
    FALTA_PAGAMENTO(2, "Falta de pagamento"),
    CHEQUE_TERCEIROS(3, "Cheque de terceiros"),
    BORDERO_COBRANCA(4, "Borderô de cobrança"),
    TITULO_ANTECIPADO(5, "Título antecipado"),
    ANTECIPADO(6, "Antecipado"),
    CARTAO_CREDITO(7, "Cartão de crédito"),
    CARTAO_DEBITO(8, "Cartão de débito"),
    COMPENSACAO_TITULOS(9, "Compensação de títulos"),
    DEVOLUCAO(10, "Devolução");

    public final short value;
    private final String descricao;

    EnumConstFormaPagamentoBaixaTitulo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstFormaPagamentoBaixaTitulo get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstFormaPagamentoBaixaTitulo e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
