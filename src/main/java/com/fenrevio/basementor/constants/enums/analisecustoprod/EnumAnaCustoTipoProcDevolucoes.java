package com.fenrevio.basementor.constants.enums.analisecustoprod;

/**
 * How the cost analysis of sold products treats sales returns (devoluções).
 */
public enum EnumAnaCustoTipoProcDevolucoes {

    NAO_REPROCESSAR(0, "Não reprocessar"),
    ATUALIZAR_VALOR_CUSTO_ULT_PERIODO_FECHADO(1, "Atualizar o valor de custo pelo último período fechado");

    public final short value;
    private final String descricao;

    EnumAnaCustoTipoProcDevolucoes(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumAnaCustoTipoProcDevolucoes get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumAnaCustoTipoProcDevolucoes e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
