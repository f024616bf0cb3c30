package com.fenrevio.basementor.constants.enums.tipocompesacaocheque;


public enum EnumConstTipoCompesacaoCheque {

    NAO_COMPENSADO(0, "Nao compensado"),
    NORMAL(1, "Normal"),
    PRESCRITO(2, "Prescrito");

    public final short value;
    private final String descricao;

    EnumConstTipoCompesacaoCheque(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
