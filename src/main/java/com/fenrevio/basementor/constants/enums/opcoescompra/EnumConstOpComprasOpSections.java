package com.fenrevio.basementor.constants.enums.opcoescompra;


public enum EnumConstOpComprasOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpComprasOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
