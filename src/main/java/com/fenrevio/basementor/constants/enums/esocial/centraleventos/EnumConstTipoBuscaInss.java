package com.fenrevio.basementor.constants.enums.esocial.centraleventos;


public enum EnumConstTipoBuscaInss {

    COM_DIFERENCA(0, "Com diferenca");

    public final short value;
    private final String descricao;

    EnumConstTipoBuscaInss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
