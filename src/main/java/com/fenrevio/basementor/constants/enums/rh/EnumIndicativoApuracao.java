package com.fenrevio.basementor.constants.enums.rh;


public enum EnumIndicativoApuracao {

    FOLHA_13(0, "Folha 13");

    public final short value;
    private final String descricao;

    EnumIndicativoApuracao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
