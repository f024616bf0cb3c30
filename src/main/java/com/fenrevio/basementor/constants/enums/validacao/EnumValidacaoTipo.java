package com.fenrevio.basementor.constants.enums.validacao;

/**
 * How an optional validation configured per message code (OpcoesValidacaoItem.tipoValidacao) acts: it validates
 * (blocks) or only warns.
 */
public enum EnumValidacaoTipo {

    VALIDAR(0, "Validar"),
    APENAS_AVISAR(1, "Apenas avisar");

    public final short value;
    private final String descricao;

    EnumValidacaoTipo(int value, String descricao) {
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
    public static EnumValidacaoTipo get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumValidacaoTipo e : values()) {
            if (String.valueOf(e.value).equals(String.valueOf(value))) {
                return e;
            }
        }
        return null;
    }
}
