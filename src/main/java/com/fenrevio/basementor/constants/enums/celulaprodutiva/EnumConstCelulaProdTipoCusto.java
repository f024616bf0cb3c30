package com.fenrevio.basementor.constants.enums.celulaprodutiva;

/**
 * How the hourly cost of a productive cell is found: the value typed on the cell or the cost analysis.
 */
public enum EnumConstCelulaProdTipoCusto {

    ANALISE_CUSTO_HORA_CEL_INF(0, "Custo hora informado na célula"),
    ANALISE_CUSTO_HORA_CEL_ANALISE(1, "Custo hora da análise de custos");

    public final short value;
    private final String descricao;

    EnumConstCelulaProdTipoCusto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstCelulaProdTipoCusto get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstCelulaProdTipoCusto e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
