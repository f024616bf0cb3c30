package com.fenrevio.basementor.constants.enums.saldocontabil;


public enum EnumConstantsNivelContaRet {

    TODOS_NIVEIS_CONTAS(0, "Todos niveis contas");

    public final short value;
    private final String descricao;

    EnumConstantsNivelContaRet(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        // DRAFT-BODY
        return 0;
    }
}
