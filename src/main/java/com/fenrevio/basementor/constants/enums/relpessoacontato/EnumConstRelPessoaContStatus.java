package com.fenrevio.basementor.constants.enums.relpessoacontato;


public enum EnumConstRelPessoaContStatus {

    ABERTO_ATEND_TOUCH(0, "Aberto atend touch"),
    ABERTO_ATEND_TOUCH_TICKET(1, "Aberto atend touch ticket"),
    FECHADO_AGUARDANDO_NOTA(2, "Fechado aguardando nota"),
    FECHADO_DEFINITIVAMENTE(3, "Fechado definitivamente");

    public final short value;
    private final String descricao;

    EnumConstRelPessoaContStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
