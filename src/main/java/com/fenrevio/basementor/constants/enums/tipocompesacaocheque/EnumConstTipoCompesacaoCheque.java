package com.fenrevio.basementor.constants.enums.tipocompesacaocheque;

/**
 * How a cheque of a compensation group is compensated (CompensacaoCheque.tipoCompensacao): not compensated, normal
 * compensation or prescription.
 */
public enum EnumConstTipoCompesacaoCheque {

    NAO_COMPENSADO(0, "Não compensado"),
    NORMAL(1, "Compensação normal"),
    PRESCRITO(2, "Prescrito");

    public final short value;
    private final String descricao;

    EnumConstTipoCompesacaoCheque(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
