package com.fenrevio.basementor.constants.enums.esocial.centraleventos;

/**
 * Which income-tax values the eSocial events centre lists: all of them or only those with tax withheld.
 */
public enum EnumConstTipoBuscaIrrf {

    TODOS(0, "Todos os valores"),
    IRRF_RETIDO(1, "Somente valores com IRRF retido");

    public final short value;
    private final String descricao;

    EnumConstTipoBuscaIrrf(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
