package com.fenrevio.basementor.constants.enums.errosadvertvalidacoes;


public enum EnumErrosAdvertValidacoes {

;

    public final short value;
    private final String descricao;

    EnumErrosAdvertValidacoes(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getSigla() {
        // DRAFT-BODY
        return null;
    }
}
