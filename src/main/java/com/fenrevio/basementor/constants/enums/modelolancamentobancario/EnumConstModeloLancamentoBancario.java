package com.fenrevio.basementor.constants.enums.modelolancamentobancario;


public enum EnumConstModeloLancamentoBancario {

    AMBOS(0, "Ambos");

    public final short value;
    private final String descricao;

    EnumConstModeloLancamentoBancario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstModeloLancamentoBancario get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstModeloLancamentoBancario e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
