package com.fenrevio.basementor.constants.enums.versaomentor;


public enum EnumConstVersaoMentor {

;

    public final short value;
    private final String descricao;

    EnumConstVersaoMentor(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
