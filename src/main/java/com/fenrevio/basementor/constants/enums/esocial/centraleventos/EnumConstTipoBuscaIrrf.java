package com.fenrevio.basementor.constants.enums.esocial.centraleventos;


public enum EnumConstTipoBuscaIrrf {

    IRRF_RETIDO(0, "Irrf retido");

    public final short value;
    private final String descricao;

    EnumConstTipoBuscaIrrf(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
