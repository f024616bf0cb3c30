package com.fenrevio.basementor.constants.enums.tasks;


public enum EnumConstantsTaskResult {

    RESULT_ADVERTENCIA(0, "Result advertencia"),
    RESULT_ERRO(1, "Result erro"),
    RESULT_OK(2, "Result ok");

    public final short value;
    private final String descricao;

    EnumConstantsTaskResult(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
