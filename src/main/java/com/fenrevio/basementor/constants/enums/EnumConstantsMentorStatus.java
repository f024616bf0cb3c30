package com.fenrevio.basementor.constants.enums;


public enum EnumConstantsMentorStatus {

    ATENCAO(0, "Atencao"),
    ERRO(1, "Erro"),
    ERRO_PROCESSO(2, "Erro processo"),
    SUCESSO(3, "Sucesso");

    public final short value;
    private final String descricao;

    EnumConstantsMentorStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public boolean isErro() {
        // DRAFT-BODY
        return false;
    }

    public boolean isOk() {
        // DRAFT-BODY
        return false;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
