package com.fenrevio.basementor.constants.enums.logacoesusuario;

/**
 * Operation recorded by the user action log.
 */
public enum EnumConstLogAcoesUsuarioOp {

    INDEFINIDO(0, "Indefinida"),
    INSERT(1, "Inclusão"),
    UPDATE(2, "Alteração"),
    DELETE(3, "Exclusão");

    public final short value;
    private final String descricao;

    EnumConstLogAcoesUsuarioOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstLogAcoesUsuarioOp get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstLogAcoesUsuarioOp e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }

    /**
     * The description of the operation, shown in the log statistics.
     */
    @Override
    public String toString() {
        return descricao;
    }
}
