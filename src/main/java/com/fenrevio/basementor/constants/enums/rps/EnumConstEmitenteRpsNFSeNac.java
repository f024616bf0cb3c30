package com.fenrevio.basementor.constants.enums.rps;


public enum EnumConstEmitenteRpsNFSeNac {

    PRESTADOR(0, "Prestador");

    public final short value;
    private final String descricao;

    EnumConstEmitenteRpsNFSeNac(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
