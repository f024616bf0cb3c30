package com.fenrevio.basementortools.constants;

/**
 * Result of the validation of an e-mail address (ToolEmail.isValidEmail gives EMAIL_VALIDO, or null when invalid).
 */
public enum EnumConstantsEmailVal {

    EMAIL_VALIDO(0, "E-mail válido"),
    EMAIL_INVALIDO(1, "E-mail inválido");

    public final short value;
    private final String descricao;

    EnumConstantsEmailVal(int value, String descricao) {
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
