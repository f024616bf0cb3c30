package com.fenrevio.basementor.constants.enums;

/**
 * Outcome of an operation (validation, save, web call or asynchronous task), from success to a processing
 * error. The value is what is stored in the processing-status columns.
 */
public enum EnumConstantsMentorStatus {

    SUCESSO(0, "Sucesso"),
    ATENCAO(1, "Atenção"),
    ERRO(2, "Erro"),
    ERRO_PROCESSO(3, "Erro no processamento");

    public final short value;
    private final String descricao;

    EnumConstantsMentorStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstantsMentorStatus get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsMentorStatus e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstantsMentorStatus get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsMentorStatus e : values()) {
            if (String.valueOf(e.value).equals(value.trim())) {
                return e;
            }
        }
        return null;
    }

    /**
     * True for ERRO and ERRO_PROCESSO.
     */
    public boolean isErro() {
        return this == ERRO || this == ERRO_PROCESSO;
    }

    /**
     * True when the operation went through: SUCESSO, or ATENCAO (success with warnings).
     */
    public boolean isOk() {
        return !isErro();
    }
}
