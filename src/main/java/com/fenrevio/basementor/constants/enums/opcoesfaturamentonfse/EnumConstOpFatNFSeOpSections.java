package com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse;


public enum EnumConstOpFatNFSeOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpFatNFSeOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
