package com.fenrevio.basementor.constants.enums.modelolancamentobancario;

/**
 * Side a bank entry model applies to: debit, credit or both (debit 0 and credit 1 as the entries).
 */
public enum EnumConstModeloLancamentoBancario {

    DEBITO(0, "Débito"),
    CREDITO(1, "Crédito"),
    AMBOS(2, "Ambos");

    public final short value;
    private final String descricao;

    EnumConstModeloLancamentoBancario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstModeloLancamentoBancario get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstModeloLancamentoBancario e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
