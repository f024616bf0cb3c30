package com.fenrevio.basementor.constants.enums.bi;


public enum EnumConstBusinessIntelligenceOpObj {

    OP_AVG(0, "Op avg"),
    OP_COUNT(1, "Op count"),
    OP_MAX(2, "Op max"),
    OP_MIN(3, "Op min"),
    OP_NENHUMA(4, "Op nenhuma"),
    OP_SUM(5, "Op sum");

    public final short value;
    private final String descricao;

    EnumConstBusinessIntelligenceOpObj(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstBusinessIntelligenceOpObj get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstBusinessIntelligenceOpObj e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }

    public static boolean isAggregation(Object value) {
        // DRAFT-BODY
        return false;
    }
}
