package com.fenrevio.basementor.constants.enums.pessoa;

/**
 * Natural or legal person (complemento.tipoPessoa); legal persons are the ones other than 0.
 */
public enum EnumConstTipoPessoaComplementar {

    FISICA(0, "Física"),
    JURIDICA(1, "Jurídica");

    public final short value;
    private final String descricao;

    EnumConstTipoPessoaComplementar(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoPessoaComplementar get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoPessoaComplementar e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
