package com.fenrevio.basementor.constants.enums.bi;

/**
 * Operation applied to a selected field of an object BI: none, or an aggregation.
 */
public enum EnumConstBusinessIntelligenceOpObj {

    OP_NENHUMA(0, "Nenhuma"),
    OP_AVG(1, "Média"),
    OP_SUM(2, "Soma"),
    OP_COUNT(3, "Contagem"),
    OP_MAX(4, "Máximo"),
    OP_MIN(5, "Mínimo");

    public final short value;
    private final String descricao;

    EnumConstBusinessIntelligenceOpObj(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstBusinessIntelligenceOpObj get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstBusinessIntelligenceOpObj e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }

    /**
     * True when the stored operation is one of the aggregations (average, sum, count, max, min).
     */
    public static boolean isAggregation(Short value) {
        EnumConstBusinessIntelligenceOpObj op = get(value);
        return op != null && op != OP_NENHUMA;
    }
}
