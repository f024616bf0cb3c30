package com.fenrevio.basementorclientwebservices.nfse.constants;


public enum ConstStatusApiNFSe {

    AUTORIZADO(0, "Autorizado"),
    CANCELADA(1, "Cancelada");

    public final short value;
    private final String descricao;

    ConstStatusApiNFSe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }

    public Short getStatus() {
        // DRAFT-BODY
        return null;
    }
}
