package com.fenrevio.basementor.constants.enums.naturezaoperacao;

/**
 * Direction of a nature of operation: entry, billing entry or billing exit (also the direction of its CFOPs).
 */
public enum EnumConstNatOpEntSaidaFaturamento {

    ENT_SAI_ENTRADA(0, "Entrada"),
    ENT_SAI_FATURAMENTO_ENTRADA(1, "Faturamento de entrada"),
    ENT_SAI_FATURAMENTO_SAIDA(2, "Faturamento de saída");

    public final short value;
    private final String descricao;

    EnumConstNatOpEntSaidaFaturamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
