package com.fenrevio.basementor.constants.enums.impostos.piscofins;


public enum EnumConstNFeIncidenciaCofins {

    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_A_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO_61(0, "Credito presumido operacao aquisicao vinculada exclusivamente a receita nao tributada mercado interno 61"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO_62(1, "Credito presumido operacao aquisicao vinculada exclusivamente receita exportacao 62"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO_60(2, "Credito presumido operacao aquisicao vinculada exclusivamente receita tributada mercado interno 60"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO_65(3, "Credito presumido operacao aquisicao vinculada receitas nao tributadas mercado interno exportacao 65"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_63(4, "Credito presumido operacao aquisicao vinculada receitas tributadas e nao tributadas mercado interno 63"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO_66(5, "Credito presumido operacao aquisicao vinculada receitas tributadas e nao tributadas mercado interno exportacao 66"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADA_MERCADO_INTERNO_EXPORTACAO_64(6, "Credito presumido operacao aquisicao vinculada receitas tributada mercado interno exportacao 64"),
    CREDITO_PRESUMIDO_OUTRAS_OPERACOES_67(7, "Credito presumido outras operacoes 67"),
    OPERACAO_AQUISICAO_ALIQUOTA_ZERO_73(8, "Operacao aquisicao aliquota zero 73"),
    OPERACAO_AQUISICAO_COM_ISENCAO_71(9, "Operacao aquisicao com isencao 71"),
    OPERACAO_AQUISICAO_COM_SUSPENSAO_72(10, "Operacao aquisicao com suspensao 72"),
    OPERACAO_AQUISICAO_POR_SUBSTITUICAO_TRIBUTARIA_75(11, "Operacao aquisicao por substituicao tributaria 75"),
    OPERACAO_AQUISICAO_SEM_DIREITO_CREDITO_70(12, "Operacao aquisicao sem direito credito 70"),
    OPERACAO_AQUISICAO_SEM_INCIDENCIA_CONTRIBUICAO_74(13, "Operacao aquisicao sem incidencia contribuicao 74"),
    OPERACAO_COM_SUSPENSAO_CONTRIBUICAO_09(14, "Operacao com suspensao contribuicao 09"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO_52(15, "Operacao direito credito vinculada exclusivamente receita exportacao 52"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO_51(16, "Operacao direito credito vinculada exclusivamente receita nao tributada mercado interno 51"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO_50(17, "Operacao direito credito vinculada exclusivamente receita tributada mercado interno 50"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_NAO_TRIBUTADA_NO_MERCADO_INTERNO_EXPORTACAO_55(18, "Operacao direito credito vinculada receitas nao tributada no mercado interno exportacao 55"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO_56(19, "Operacao direito credito vinculada receitas tributadas e nao tributadas mercado interno exportacao 56"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_NO_MERCADO_INTERNO_EXPORTACAO_54(20, "Operacao direito credito vinculada receitas tributadas no mercado interno exportacao 54"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADA_E_NAO_TRIBUTADA_MERCADO_INTERNO_53(21, "Operacao direito credito vinculada receitas tributada e nao tributada mercado interno 53"),
    OPERACAO_ISENTA_CONTRIBUICAO_07(22, "Operacao isenta contribuicao 07"),
    OPERACAO_SEM_INCIDENCIA_CONTRIBUICAO_08(23, "Operacao sem incidencia contribuicao 08"),
    OPERACAO_TRIBUTAVEL_ALIQUOTA_DIFERENCIADA_02(24, "Operacao tributavel aliquota diferenciada 02"),
    OPERACAO_TRIBUTAVEL_ALIQUOTA_ZERO_06(25, "Operacao tributavel aliquota zero 06"),
    OPERACAO_TRIBUTAVEL_CUMULATIVO_NAO_CUMULATIVO_01(26, "Operacao tributavel cumulativo nao cumulativo 01"),
    OPERACAO_TRIBUTAVEL_MONOFASICA_ALIQUOTA_ZERO_04(27, "Operacao tributavel monofasica aliquota zero 04"),
    OPERACAO_TRIBUTAVEL_QUANTIDADE_VENDIDA_POR_ALIQUOTA_POR_UNIDADE_PRODUTO_03(28, "Operacao tributavel quantidade vendida por aliquota por unidade produto 03"),
    OPERACAO_TRIBUTAVEL_SUBSTITUICAO_TRIBUTARIA_05(29, "Operacao tributavel substituicao tributaria 05"),
    OUTRAS_OPERACOES_99(30, "Outras operacoes 99"),
    OUTRAS_OPERACOES_ENTRADA_98(31, "Outras operacoes entrada 98"),
    OUTRAS_OPERACOES_SAIDA_49(32, "Outras operacoes saida 49");

    public final short value;
    private final String descricao;

    EnumConstNFeIncidenciaCofins(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstNFeIncidenciaCofins valueOfCodigo(String texto) {
        for (EnumConstNFeIncidenciaCofins e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
