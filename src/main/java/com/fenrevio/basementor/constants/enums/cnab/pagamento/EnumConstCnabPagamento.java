package com.fenrevio.basementor.constants.enums.cnab.pagamento;

/**
 * How an employee is paid: the identifier of the payment type (TipoPagamento) used for bank (CNAB) payments.
 */
public enum EnumConstCnabPagamento {

    PAGAMENTO_VIA_BANCO(1L, "Pagamento via banco");

    public final long value;
    private final String descricao;

    EnumConstCnabPagamento(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Long getEnumId() {
        return value;
    }
}
