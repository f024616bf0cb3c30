package com.fenrevio.basementor.constants.enums.cnab.pagamento;


public enum EnumConstCnabPagamento {

    PAGAMENTO_VIA_BANCO(0, "Pagamento via banco");

    public final short value;
    private final String descricao;

    EnumConstCnabPagamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
