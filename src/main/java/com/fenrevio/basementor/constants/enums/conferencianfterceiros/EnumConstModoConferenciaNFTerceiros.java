package com.fenrevio.basementor.constants.enums.conferencianfterceiros;

/**
 * Mode of the check of a third-party invoice: normal, or changing the lots.
 */
public enum EnumConstModoConferenciaNFTerceiros {

    CONFERENCIA_NORMAL(0, "Conferência normal"),
    CONFERENCIA_ALTERACAO_LOTES(1, "Conferência com alteração de lotes");

    public final short value;
    private final String descricao;

    EnumConstModoConferenciaNFTerceiros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
