package com.fenrevio.basementortools.tools.email;


public enum EnumConstRecipientType {

    BCC(0, "Bcc"),
    CC(1, "Cc");

    public final short value;
    private final String descricao;

    EnumConstRecipientType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
