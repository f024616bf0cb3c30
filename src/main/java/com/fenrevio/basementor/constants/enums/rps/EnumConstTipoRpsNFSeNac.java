package com.fenrevio.basementor.constants.enums.rps;


public enum EnumConstTipoRpsNFSeNac {

    RPS(0, "Rps");

    public final short value;
    private final String descricao;

    EnumConstTipoRpsNFSeNac(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
