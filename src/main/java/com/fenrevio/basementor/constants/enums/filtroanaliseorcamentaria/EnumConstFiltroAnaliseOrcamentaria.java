package com.fenrevio.basementor.constants.enums.filtroanaliseorcamentaria;


public enum EnumConstFiltroAnaliseOrcamentaria {

    GRUPO_EMPRESA(0, "Grupo empresa");

    public final short value;
    private final String descricao;

    EnumConstFiltroAnaliseOrcamentaria(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
