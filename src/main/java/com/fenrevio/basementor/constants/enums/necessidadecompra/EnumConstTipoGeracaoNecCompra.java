/*
 * How a purchase need was generated, 0 manual and 1 automatic, stored as a short and returned by
 * getValue as a primitive.
 */
package com.fenrevio.basementor.constants.enums.necessidadecompra;

/**
 * How a purchase need was generated.
 */
public enum EnumConstTipoGeracaoNecCompra {

    TIPO_GERACAO_MANUAL(0, "Manual"),
    TIPO_GERACAO_AUTOMATICA(1, "Automática");

    public final short value;
    private final String descricao;

    EnumConstTipoGeracaoNecCompra(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
