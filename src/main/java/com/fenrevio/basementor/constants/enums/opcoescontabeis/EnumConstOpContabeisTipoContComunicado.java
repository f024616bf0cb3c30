package com.fenrevio.basementor.constants.enums.opcoescontabeis;


public enum EnumConstOpContabeisTipoContComunicado {

    CONTABILIZAR_CUSTO_ITEM(0, "Contabilizar custo item");

    public final short value;
    private final String descricao;

    EnumConstOpContabeisTipoContComunicado(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
