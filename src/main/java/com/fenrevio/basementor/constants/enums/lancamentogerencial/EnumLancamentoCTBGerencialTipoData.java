package com.fenrevio.basementor.constants.enums.lancamentogerencial;

/**
 * Date that places a management entry in a period: the expected date or the register/competence date.
 */
public enum EnumLancamentoCTBGerencialTipoData {

    TIPO_DATA_PREVISTA(0, "Data prevista"),
    TIPO_DATA_CADASTRO_COMP(1, "Data de cadastro/competência");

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
