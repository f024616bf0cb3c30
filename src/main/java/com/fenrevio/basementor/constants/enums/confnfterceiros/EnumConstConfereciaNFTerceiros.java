package com.fenrevio.basementor.constants.enums.confnfterceiros;


public enum EnumConstConfereciaNFTerceiros {

    NAO_CONFERIR(0, "Nao conferir");

    public final short value;
    private final String descricao;

    EnumConstConfereciaNFTerceiros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
