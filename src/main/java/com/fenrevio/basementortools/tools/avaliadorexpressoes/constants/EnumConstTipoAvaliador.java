package com.fenrevio.basementortools.tools.avaliadorexpressoes.constants;


public enum EnumConstTipoAvaliador {

;

    public final short value;
    private final String descricao;

    EnumConstTipoAvaliador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
