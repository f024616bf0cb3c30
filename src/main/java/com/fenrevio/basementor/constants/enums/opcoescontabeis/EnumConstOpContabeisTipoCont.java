package com.fenrevio.basementor.constants.enums.opcoescontabeis;


public enum EnumConstOpContabeisTipoCont {

    CONTABILIZAR_SINTETICO(0, "Contabilizar sintetico"),
    NAO_CONTABILIZAR(1, "Nao contabilizar");

    public final short value;
    private final String descricao;

    EnumConstOpContabeisTipoCont(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
