package com.fenrevio.basementortools.tools.avaliadorexpressoes.constants;

/**
 * Kind of a constant of an expression evaluator: a fixed value, or a property read from an object
 * of the context.
 */
public enum EnumConstTipoAvaliador {

    VALOR(0, "Valor informado"),
    CAMPO(1, "Campo de objeto");

    public final short value;
    private final String descricao;

    EnumConstTipoAvaliador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * The constant of the stored code (a number or its text); null for an unknown code.
     */
    public static EnumConstTipoAvaliador get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoAvaliador e : values()) {
            if (String.valueOf(e.value).equals(value.toString().trim())) {
                return e;
            }
        }
        return null;
    }

    public String getDescricao() {
        return descricao;
    }
}
