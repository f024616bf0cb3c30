package com.fenrevio.basementor.constants.enums.spedpiscofins;


public enum EnumConstSpedContF100IndOperacao {

    OPERACAO_AQ_SUJ_INCIDENCIA_0(0, "Operacao aq suj incidencia 0"),
    OPERACAO_REP_REC_AUF_SUJ_PAG_1(1, "Operacao rep rec auf suj pag 1"),
    OPERACAO_REP_REC_AUF__NAO_SUJ_PAG_2(2, "Operacao rep rec auf  nao suj pag 2");

    public final short value;
    private final String descricao;

    EnumConstSpedContF100IndOperacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
