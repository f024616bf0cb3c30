package com.fenrevio.basementor.constants.enums.filtroanaliseorcamentaria;

/**
 * Companies covered by a budget analysis: the logged company or its whole group.
 */
public enum EnumConstFiltroAnaliseOrcamentaria {

    EMPRESA(0, "Empresa logada"),
    GRUPO_EMPRESA(1, "Grupo de empresas");

    public final short value;
    private final String descricao;

    EnumConstFiltroAnaliseOrcamentaria(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
