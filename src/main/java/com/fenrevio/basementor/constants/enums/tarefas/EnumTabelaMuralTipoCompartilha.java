/*
 * Single sharing mode, PRIVADO, holding short code 0 and a label; getEnumId returns the code boxed
 * as Short.
 */
package com.fenrevio.basementor.constants.enums.tarefas;

/**
 * How a task board is shared (TarefaPessoaMural.tipoCompartilhamento).
 */
public enum EnumTabelaMuralTipoCompartilha {

    PRIVADO(0, "Privado");

    public final short value;
    private final String descricao;

    EnumTabelaMuralTipoCompartilha(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Boxing the primitive field means a constant never returns a null Short.
     */
    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
