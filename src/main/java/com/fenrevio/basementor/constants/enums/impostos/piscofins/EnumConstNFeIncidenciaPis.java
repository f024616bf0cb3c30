package com.fenrevio.basementor.constants.enums.impostos.piscofins;


public enum EnumConstNFeIncidenciaPis {

    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_A_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO(0, "Credito presumido operacao aquisicao vinculada exclusivamente a receita nao tributada mercado interno"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO(1, "Credito presumido operacao aquisicao vinculada exclusivamente receita exportacao"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO(2, "Credito presumido operacao aquisicao vinculada exclusivamente receita tributada mercado interno"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO(3, "Credito presumido operacao aquisicao vinculada receitas nao tributadas mercado interno exportacao"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO(4, "Credito presumido operacao aquisicao vinculada receitas tributadas e nao tributadas mercado interno"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO(5, "Credito presumido operacao aquisicao vinculada receitas tributadas e nao tributadas mercado interno exportacao"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADA_MERCADO_INTERNO_EXPORTACAO(6, "Credito presumido operacao aquisicao vinculada receitas tributada mercado interno exportacao"),
    CREDITO_PRESUMIDO_OUTRAS_OPERACOES(7, "Credito presumido outras operacoes"),
    OPERACAO_AQUISICAO_ALIQUOTA_ZERO(8, "Operacao aquisicao aliquota zero"),
    OPERACAO_AQUISICAO_COM_ISENCAO(9, "Operacao aquisicao com isencao"),
    OPERACAO_AQUISICAO_COM_SUSPENSAO(10, "Operacao aquisicao com suspensao"),
    OPERACAO_AQUISICAO_POR_SUBSTITUICAO_TRIBUTARIA(11, "Operacao aquisicao por substituicao tributaria"),
    OPERACAO_AQUISICAO_SEM_DIREITO_CREDITO(12, "Operacao aquisicao sem direito credito"),
    OPERACAO_AQUISICAO_SEM_INCIDENCIA_CONTRIBUICAO(13, "Operacao aquisicao sem incidencia contribuicao"),
    OPERACAO_COM_SUSPENSAO_CONTRIBUICAO(14, "Operacao com suspensao contribuicao"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO(15, "Operacao direito credito vinculada exclusivamente receita exportacao"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO(16, "Operacao direito credito vinculada exclusivamente receita nao tributada mercado interno"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO(17, "Operacao direito credito vinculada exclusivamente receita tributada mercado interno"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_NAO_TRIBUTADA_NO_MERCADO_INTERNO_EXPORTACAO(18, "Operacao direito credito vinculada receitas nao tributada no mercado interno exportacao"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO(19, "Operacao direito credito vinculada receitas tributadas e nao tributadas mercado interno exportacao"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_NO_MERCADO_INTERNO_EXPORTACAO(20, "Operacao direito credito vinculada receitas tributadas no mercado interno exportacao"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADA_E_NAO_TRIBUTADA_MERCADO_INTERNO(21, "Operacao direito credito vinculada receitas tributada e nao tributada mercado interno"),
    OPERACAO_ISENTA_CONTRIBUICAO(22, "Operacao isenta contribuicao"),
    OPERACAO_SEM_INCIDENCIA_CONTRIBUICAO(23, "Operacao sem incidencia contribuicao"),
    OPERACAO_TRIBUTAVEL_ALIQUOTA_DIFERENCIADA(24, "Operacao tributavel aliquota diferenciada"),
    OPERACAO_TRIBUTAVEL_ALIQUOTA_ZERO(25, "Operacao tributavel aliquota zero"),
    OPERACAO_TRIBUTAVEL_CUMULATIVO_NAO_CUMULATIVO(26, "Operacao tributavel cumulativo nao cumulativo"),
    OPERACAO_TRIBUTAVEL_MONOFASICA_ALIQUOTA_ZERO(27, "Operacao tributavel monofasica aliquota zero"),
    OPERACAO_TRIBUTAVEL_QUANTIDADE_VENDIDA_POR_ALIQUOTA_POR_UNIDADE_PRODUTO(28, "Operacao tributavel quantidade vendida por aliquota por unidade produto"),
    OPERACAO_TRIBUTAVEL_SUBSTITUICAO_TRIBUTARIA(29, "Operacao tributavel substituicao tributaria"),
    OUTRAS_OPERACOES(30, "Outras operacoes"),
    OUTRAS_OPERACOES_ENTRADA(31, "Outras operacoes entrada"),
    OUTRAS_OPERACOES_SAIDA(32, "Outras operacoes saida");

    public final short value;
    private final String descricao;

    EnumConstNFeIncidenciaPis(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Comparable getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstNFeIncidenciaPis valueOfCodigo(String texto) {
        for (EnumConstNFeIncidenciaPis e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
