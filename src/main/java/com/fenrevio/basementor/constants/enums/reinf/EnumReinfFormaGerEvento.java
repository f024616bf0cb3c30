package com.fenrevio.basementor.constants.enums.reinf;


public enum EnumReinfFormaGerEvento {

    TIPO_EVENTO_AUTOMATICO(0, "Tipo evento automatico");

    public final short value;
    private final String descricao;

    EnumReinfFormaGerEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
