package com.fenrevio.basementor.constants.enums.reinf;


public enum EnumReinfTipoProcesso {

;

    public final short value;
    private final String descricao;

    EnumReinfTipoProcesso(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
