package com.fenrevio.basementor.constants.enums.reinf;


public enum EnumConstStatusEnvio {

    NAO_ENVIADO(0, "Nao enviado");

    public final short value;
    private final String descricao;

    EnumConstStatusEnvio(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumDesc() {
        return descricao;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
