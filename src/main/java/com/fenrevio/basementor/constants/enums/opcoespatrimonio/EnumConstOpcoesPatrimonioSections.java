package com.fenrevio.basementor.constants.enums.opcoespatrimonio;


public enum EnumConstOpcoesPatrimonioSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpcoesPatrimonioSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
