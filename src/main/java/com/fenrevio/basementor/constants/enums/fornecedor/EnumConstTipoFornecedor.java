package com.fenrevio.basementor.constants.enums.fornecedor;

/**
 * Kind of supplier for the IPI: commerce or industry.
 */
public enum EnumConstTipoFornecedor {

    COMERCIO(0, "Comércio"),
    INDUSTRIA(1, "Indústria");

    public final short value;
    private final String descricao;

    EnumConstTipoFornecedor(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoFornecedor get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoFornecedor e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
