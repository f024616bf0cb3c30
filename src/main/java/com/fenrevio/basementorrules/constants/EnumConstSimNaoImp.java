package com.fenrevio.basementorrules.constants;


public enum EnumConstSimNaoImp {

;

    public final short value;
    private final String descricao;

    EnumConstSimNaoImp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
