package com.fenrevio.basementor.constants.enums.lancamentogerencial;


public enum EnumLancamentoCTBGerencialTipoData {

    TIPO_DATA_CADASTRO_COMP(0, "Tipo data cadastro comp"),
    TIPO_DATA_PREVISTA(1, "Tipo data prevista");

    public final short value;
    private final String descricao;

    EnumLancamentoCTBGerencialTipoData(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
