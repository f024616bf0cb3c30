package com.fenrevio.basementor.constants.enums.lancamentogerencial;

/**
 * Side of a management entry: debit (payables, pagRec 0) or credit (receivables, pagRec 1).
 */
public enum EnumLancamentoCTBGerencial {

    DEBITO(0, "Débito"),
    CREDITO(1, "Crédito");

    public final short value;
    private final String descricao;

    EnumLancamentoCTBGerencial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumLancamentoCTBGerencial get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumLancamentoCTBGerencial e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
