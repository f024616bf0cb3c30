package com.fenrevio.basementor.constants.enums.liberacaoordemcompra;

/**
 * How purchase orders are released: not at all, by value, by classification or by species.
 */
public enum ConstEnumLiberacaoOrdemCompra {

    TIPO_LIBERACAO_NENHUM(0, "Nenhuma"),
    TIPO_LIBERACAO_VALOR(1, "Por valor"),
    TIPO_LIBERACAO_CLASSIFICACAO(2, "Por classificação"),
    TIPO_LIBERACAO_ESPECIE(3, "Por espécie");

    public final short value;
    private final String descricao;

    ConstEnumLiberacaoOrdemCompra(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstEnumLiberacaoOrdemCompra get(Number value) {
        if (value == null) {
            return null;
        }
        for (ConstEnumLiberacaoOrdemCompra e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstEnumLiberacaoOrdemCompra valueOfByValue(Number value) {
        if (value == null) {
            return null;
        }
        for (ConstEnumLiberacaoOrdemCompra e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
