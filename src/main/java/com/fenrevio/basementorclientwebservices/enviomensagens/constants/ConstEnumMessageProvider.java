package com.fenrevio.basementorclientwebservices.enviomensagens.constants;


public enum ConstEnumMessageProvider {

;

    public final short value;
    private final String descricao;

    ConstEnumMessageProvider(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(String texto) {
        // DRAFT-BODY
        return null;
    }
}
