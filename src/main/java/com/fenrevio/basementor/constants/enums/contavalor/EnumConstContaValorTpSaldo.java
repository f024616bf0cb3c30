package com.fenrevio.basementor.constants.enums.contavalor;

/**
 * Date that places a movement in the balance of a value account: issue date or competence.
 */
public enum EnumConstContaValorTpSaldo {

    EMISSAO(0, "Emissão"),
    COMPETENCIA(1, "Competência");

    public final short value;
    private final String descricao;

    EnumConstContaValorTpSaldo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
