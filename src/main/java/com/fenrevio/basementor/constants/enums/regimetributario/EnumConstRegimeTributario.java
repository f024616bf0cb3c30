package com.fenrevio.basementor.constants.enums.regimetributario;


public enum EnumConstRegimeTributario {

;

    public final short value;
    private final String descricao;

    EnumConstRegimeTributario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object valueOfCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }
}
