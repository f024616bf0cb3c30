/*
 * Kind of purchase need holding only normal as code 0, narrowed to short; getValue returns it
 * boxed as a Short.
 */
package com.fenrevio.basementor.constants.enums.necessidadecompra;

/**
 * Kind of a purchase need.
 */
public enum EnumConstTipoNecCompra {

    TIPO_NECESSIDADE_NORMAL(0, "Normal");

    public final short value;
    private final String descricao;

    EnumConstTipoNecCompra(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
