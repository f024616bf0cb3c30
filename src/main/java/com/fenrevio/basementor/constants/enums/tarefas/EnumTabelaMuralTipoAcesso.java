package com.fenrevio.basementor.constants.enums.tarefas;

/**
 * Whose task board a task belongs to (TarefaPessoaMural.tipoMural): a person's board or a user group's.
 */
public enum EnumTabelaMuralTipoAcesso {

    MURAL_PESSOAS(0, "Mural de pessoas"),
    MURAL_GRUPO_USUARIOS(1, "Mural de grupo de usuários");

    public final short value;
    private final String descricao;

    EnumTabelaMuralTipoAcesso(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
