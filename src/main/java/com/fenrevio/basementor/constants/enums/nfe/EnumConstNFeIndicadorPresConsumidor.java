package com.fenrevio.basementor.constants.enums.nfe;


public enum EnumConstNFeIndicadorPresConsumidor {

    OPERACAO_NAO_PRESENCIAL_OUTROS(0, "Operacao nao presencial outros"),
    OPERACAO_PRESENCIAL(1, "Operacao presencial");

    public final short value;
    private final String descricao;

    EnumConstNFeIndicadorPresConsumidor(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstNFeIndicadorPresConsumidor valueOfCodigo(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstNFeIndicadorPresConsumidor e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
