package com.fenrevio.basementor.constants.enums.loggenerico;

/**
 * Keys of the generic logs (LogGenerico); the value is the key stored in chave.
 */
public enum EnumConstLogGenerico {

    ;

    public final String value;
    private final String descricao;

    EnumConstLogGenerico(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }
}
