package com.fenrevio.basementor.constants.enums.clientetouchcomp;


public enum EnumStatTreinamentoUsuario {

    TREINADO_APROVADO(0, "Treinado aprovado");

    public final short value;
    private final String descricao;

    EnumStatTreinamentoUsuario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
