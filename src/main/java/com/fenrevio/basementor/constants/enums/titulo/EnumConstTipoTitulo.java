package com.fenrevio.basementor.constants.enums.titulo;


public enum EnumConstTipoTitulo {

    AMBOS(0, "Ambos"),
    PAGAMENTO(1, "Pagamento"),
    RECEBIMENTO(2, "Recebimento");

    public final short value;
    private final String descricao;

    EnumConstTipoTitulo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public static EnumConstTipoTitulo get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoTitulo e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
