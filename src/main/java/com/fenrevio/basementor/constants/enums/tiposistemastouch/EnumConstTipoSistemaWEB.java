package com.fenrevio.basementor.constants.enums.tiposistemastouch;


public enum EnumConstTipoSistemaWEB {

    WEB(0, "Web");

    public final short value;
    private final String descricao;

    EnumConstTipoSistemaWEB(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
