package com.fenrevio.basementor.constants.enums.esocial.centraleventos;

/**
 * Which contribution values the eSocial events centre lists: all of them or only those with differences.
 */
public enum EnumConstTipoBuscaInss {

    TODOS(0, "Todos os valores"),
    COM_DIFERENCA(1, "Somente valores com diferença");

    public final short value;
    private final String descricao;

    EnumConstTipoBuscaInss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
