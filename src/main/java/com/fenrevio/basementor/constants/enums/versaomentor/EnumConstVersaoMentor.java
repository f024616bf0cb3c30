package com.fenrevio.basementor.constants.enums.versaomentor;

/**
 * Filter of the released Mentor versions by the progress of their detail mailing (VersaoMentor.logEnvioDetVersaoUsu):
 * a value of 0 takes every version, any other value only those whose mailing log is from 0 up to below it. No filter
 * is referenced by the code yet, so the enum has no constants.
 */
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

    public String getDescricao() {
        return descricao;
    }
}
