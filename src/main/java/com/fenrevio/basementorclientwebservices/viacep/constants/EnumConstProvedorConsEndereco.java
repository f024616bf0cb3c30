package com.fenrevio.basementorclientwebservices.viacep.constants;


public enum EnumConstProvedorConsEndereco {

;

    public final short value;
    private final String descricao;

    EnumConstProvedorConsEndereco(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Short shortValue) {
        // DRAFT-BODY
        return null;
    }
}
