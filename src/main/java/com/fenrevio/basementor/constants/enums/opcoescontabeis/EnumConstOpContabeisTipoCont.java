/*
 * Codes how cooperative members' settlements are posted: 0 skips posting and 1 posts them in
 * summary form. getValue returns the chosen code boxed as a Short.
 */
package com.fenrevio.basementor.constants.enums.opcoescontabeis;

/**
 * How the settlement of cooperative members is posted.
 */
public enum EnumConstOpContabeisTipoCont {

    NAO_CONTABILIZAR(0, "Não contabilizar"),
    CONTABILIZAR_SINTETICO(1, "Contabilizar sinteticamente");

    public final short value;
    private final String descricao;

    EnumConstOpContabeisTipoCont(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
