package com.fenrevio.basementor.constants.enums.linkpagamento;


public enum EnumConstFormaPagamentoLinkPagamento {

;

    public final short value;
    private final String descricao;

    EnumConstFormaPagamentoLinkPagamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static String getByChave(Object value) {
        // DRAFT-BODY
        return null;
    }
}
