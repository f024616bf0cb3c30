package com.fenrevio.basementortools.tools.email;

/**
 * How a recipient receives an e-mail: copy (CC), blind copy (BCC) or main recipient (TO).
 */
public enum EnumConstRecipientType {

    BCC(0, "Bcc"),
    CC(1, "Cc"),
    TO(2, "To");

    public final short value;
    private final String descricao;

    EnumConstRecipientType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * The type of the stored code (a number or its text); TO for null or an unknown code.
     */
    public static EnumConstRecipientType get(Object value) {
        if (value == null) {
            return TO;
        }
        for (EnumConstRecipientType t : values()) {
            if (String.valueOf(t.value).equals(value.toString().trim()) || t.name().equalsIgnoreCase(value.toString().trim())) {
                return t;
            }
        }
        return TO;
    }

    public String getDescricao() {
        return descricao;
    }
}
