/*
 * Lists three tpValor codes of S-5001, 11, 21 and 31, stored as short. They cover the contribution
 * base, the amount deducted from the worker and the family allowance paid.
 */
package com.fenrevio.basementor.constants.enums.esocial;

/**
 * Kinds of value of the contributions totalled by eSocial per worker (tpValor of S-5001).
 */
public enum EnumConstTipoValorInssESocial {

    BASE_PREVIDENCIA_NORMAL(11, "Base de cálculo da contribuição previdenciária normal"),
    VALOR_DESC_TRABALHADOR_REC_PREVIDENCIA_SOC(21, "Valor total descontado do trabalhador para recolhimento à Previdência Social"),
    VALOR_PAGO_SALARIO_FAMILIA(31, "Valor pago ao trabalhador a título de salário-família");

    public final short value;
    private final String descricao;

    EnumConstTipoValorInssESocial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Boxes the stored short into a Short on each call.
     */
    public Short getValue() {
        return value;
    }
}
