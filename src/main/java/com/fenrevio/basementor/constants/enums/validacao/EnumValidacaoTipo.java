package com.fenrevio.basementor.constants.enums.validacao;


public enum EnumValidacaoTipo {

    APENAS_AVISAR(0, "Apenas avisar"),
    VALIDAR(1, "Validar");

    public final short value;
    private final String descricao;

    EnumValidacaoTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
