package com.fenrevio.basementor.constants.enums.reinf;


public enum EnumReinfIndicativoAutoriaProcesso {

;

    public final short value;
    private final String descricao;

    EnumReinfIndicativoAutoriaProcesso(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
