package com.fenrevio.basementorbanks.constants;


public enum BankType {

    SANTANDER(0, "Santander");

    public final short value;
    private final String descricao;

    BankType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static BankType get(String texto) {
        for (BankType e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
