package com.fenrevio.basementor.constants.enums.tasks;

/**
 * Result of a detail of a task run: success, warning or error.
 */
public enum EnumConstantsTaskResult {

    RESULT_OK(0, "Sucesso"),
    RESULT_ADVERTENCIA(1, "Advertência"),
    RESULT_ERRO(2, "Erro");

    public final short value;
    private final String descricao;

    EnumConstantsTaskResult(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
