package com.fenrevio.basementor.constants.enums.lancamentogerencial;

/**
 * Whether a management entry is realized or provisioned (0 realized, 1 provision, as the titles' provisao).
 */
public enum EnumProvisionamentoLancamentoCTBGerencial {

    REALIZADO(0, "Realizado"),
    PROVISAO(1, "Provisão");

    public final short value;
    private final String descricao;

    EnumProvisionamentoLancamentoCTBGerencial(int value, String descricao) {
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
    public static EnumProvisionamentoLancamentoCTBGerencial get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumProvisionamentoLancamentoCTBGerencial e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
