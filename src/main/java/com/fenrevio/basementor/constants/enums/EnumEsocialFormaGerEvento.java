package com.fenrevio.basementor.constants.enums;


public enum EnumEsocialFormaGerEvento {

    TIPO_EVENTO_AUTOMATICO(0, "Tipo evento automatico"),
    TIPO_EVENTO_MANUAL(1, "Tipo evento manual");

    public final short value;
    private final String descricao;

    EnumEsocialFormaGerEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
