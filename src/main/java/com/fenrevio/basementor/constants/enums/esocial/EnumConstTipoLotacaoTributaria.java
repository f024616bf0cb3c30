package com.fenrevio.basementor.constants.enums.esocial;


public enum EnumConstTipoLotacaoTributaria {

    ATIVIDADES_EXPATRIADOS(0, "Atividades expatriados"),
    ATIVIDADES_EXTRANGEIROS_REG_PREV_SOC_EXT(1, "Atividades extrangeiros reg prev soc ext"),
    ATIV_ECONOMICA_OBRA_PES_FIS(2, "Ativ economica obra pes fis"),
    CLASS_ATIVIDADE_ECONOMICA_PJ_FPAS(3, "Class atividade economica pj fpas"),
    EMBARCAO_REB(4, "Embarcao reb"),
    EMPREGADOR_DOMESTICO(5, "Empregador domestico");

    public final short value;
    private final String descricao;

    EnumConstTipoLotacaoTributaria(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
