package com.fenrevio.basementorrules.impostos.cbsibs.constants;


public enum EnumConstNFeIncidenciaCbsIbs {

;

    public final short value;
    private final String descricao;

    EnumConstNFeIncidenciaCbsIbs(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object valueOfCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }
}
