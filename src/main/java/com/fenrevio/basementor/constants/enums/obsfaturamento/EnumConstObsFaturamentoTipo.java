package com.fenrevio.basementor.constants.enums.obsfaturamento;


public enum EnumConstObsFaturamentoTipo {

    OBS_DINAMICA(0, "Obs dinamica");

    public final short value;
    private final String descricao;

    EnumConstObsFaturamentoTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
