/*
 * Holds the single posting mode for production reports, code 0, which posts at the item's cost.
 * getValue returns that code boxed as a Short.
 */
package com.fenrevio.basementor.constants.enums.opcoescontabeis;

/**
 * How the production reports are posted.
 */
public enum EnumConstOpContabeisTipoContComunicado {

    CONTABILIZAR_CUSTO_ITEM(0, "Contabilizar pelo custo do item");

    public final short value;
    private final String descricao;

    EnumConstOpContabeisTipoContComunicado(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
