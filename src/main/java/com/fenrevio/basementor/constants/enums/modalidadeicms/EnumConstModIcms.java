package com.fenrevio.basementor.constants.enums.modalidadeicms;


public enum EnumConstModIcms {

    PAUTA(0, "Pauta");

    public final short value;
    private final String descricao;

    EnumConstModIcms(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
