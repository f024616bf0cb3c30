package com.fenrevio.basementor.constants.enums.titulo;

/**
 * Direction of titles and settlements (pagRec): 0 payment, 1 receipt; AMBOS (2) accepts both.
 */
public enum EnumConstTipoTitulo {

    PAGAMENTO(0, "Pagamento"),
    RECEBIMENTO(1, "Recebimento"),
    AMBOS(2, "Ambos");

    public final short value;
    private final String descricao;

    EnumConstTipoTitulo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoTitulo get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoTitulo e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
