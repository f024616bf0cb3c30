/*
 * Holds the only account level option defined here, code 0.
 */
package com.fenrevio.basementor.constants.enums.saldocontabil;

/**
 * Levels of accounts the accounting balance function returns (P_NIVEL_RET_CONTA).
 */
public enum EnumConstantsNivelContaRet {

    TODOS_NIVEIS_CONTAS(0, "Todos os níveis de contas");

    public final short value;
    private final String descricao;

    EnumConstantsNivelContaRet(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        return (int) value;
    }

    public String getDescricao() {
        return descricao;
    }
}
