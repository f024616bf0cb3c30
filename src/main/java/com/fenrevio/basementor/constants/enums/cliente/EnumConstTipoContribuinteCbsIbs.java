package com.fenrevio.basementor.constants.enums.cliente;


public enum EnumConstTipoContribuinteCbsIbs {

    AMBOS(0, "Ambos"),
    NAO_CONTRIBUINTE(1, "Nao contribuinte");

    public final short value;
    private final String descricao;

    EnumConstTipoContribuinteCbsIbs(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValueLong() {
        return (long) value;
    }
}
