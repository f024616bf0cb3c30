package com.fenrevio.basementor.constants.enums.uf;


public enum EnumConstUF {

    AP(0, "Ap"),
    EX(1, "Ex");

    public final short value;
    private final String descricao;

    EnumConstUF(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigoIbge() {
        // DRAFT-BODY
        return null;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstUF valueOfSigla(String texto) {
        // DRAFT-BODY
        return null;
    }
}
