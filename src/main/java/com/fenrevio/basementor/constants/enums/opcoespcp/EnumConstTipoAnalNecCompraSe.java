package com.fenrevio.basementor.constants.enums.opcoespcp;

/**
 * Stock level the purchase-need analysis of the production planning aims at (OpcoesPCP.tipoAnalNecCompraLP).
 */
public enum EnumConstTipoAnalNecCompraSe {

    ESTOQUE_MAXIMO(0, "Estoque máximo"),
    ESTOQUE_MINIMO(1, "Estoque mínimo");

    public final short value;
    private final String descricao;

    EnumConstTipoAnalNecCompraSe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
