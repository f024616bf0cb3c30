package com.fenrevio.basementor.constants.enums.lancamentogerencial;

/**
 * Regime of a management entry: competence, settlement (liquidação) or both.
 */
public enum EnumTipoLancamentoCTBGerencial {

    COMPETENCIA(0, "Competência"),
    LIQUIDACAO(1, "Liquidação"),
    COMPETENCIA_LIQUIDACAO(2, "Competência e liquidação");

    public final short value;
    private final String descricao;

    EnumTipoLancamentoCTBGerencial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumTipoLancamentoCTBGerencial get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumTipoLancamentoCTBGerencial e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
