/*
 * Lists six kinds of tax allocation from eSocial table 10. Each is keyed by its two-digit code,
 * kept as a String so that the leading zero of 01 is kept. getValue returns that code.
 */
package com.fenrevio.basementor.constants.enums.esocial;

/**
 * Kinds of tax allocation (tipos de lotação tributária, table 10 of eSocial) by their code.
 */
public enum EnumConstTipoLotacaoTributaria {

    /**
     * The codes are not contiguous: 01, 10, 21, 24, 90 and 91. Compare them as strings, so "1"
     * does not match "01".
     */
    CLASS_ATIVIDADE_ECONOMICA_PJ_FPAS("01", "Classificação da atividade econômica exercida pela pessoa jurídica para fins de atribuição de código FPAS"),
    EMBARCAO_REB("10", "Embarcação inscrita no Registro Especial Brasileiro - REB"),
    ATIV_ECONOMICA_OBRA_PES_FIS("21", "Classificação da atividade econômica ou obra própria de construção civil da pessoa física"),
    EMPREGADOR_DOMESTICO("24", "Empregador doméstico"),
    ATIVIDADES_EXPATRIADOS("90", "Atividades desenvolvidas no exterior por trabalhador vinculado ao RGPS (expatriados)"),
    ATIVIDADES_EXTRANGEIROS_REG_PREV_SOC_EXT("91", "Atividades desenvolvidas por trabalhador estrangeiro vinculado a regime de previdência social estrangeiro");

    public final String value;
    private final String descricao;

    EnumConstTipoLotacaoTributaria(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }
}
