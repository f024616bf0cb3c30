/*
 * Maps each PIS/COFINS CST code an NF-e item can carry for PIS to a constant with its two-digit
 * code string and Portuguese description. The codes and descriptions match the COFINS enum, but
 * these constant names carry no numeric suffix. The code is reachable through the public value
 * field or getCodigo, and valueOfCodigo turns a code back into a constant, or null when the code
 * is null or unknown.
 */
package com.fenrevio.basementor.constants.enums.impostos.piscofins;

/**
 * PIS tax situation codes (CST PIS/COFINS) of the NF-e.
 */
public enum EnumConstNFeIncidenciaPis {

    /**
     * Codes 01 to 09 are output operations; since the names carry no code, the value string is the
     * only place the code appears.
     */
    OPERACAO_TRIBUTAVEL_CUMULATIVO_NAO_CUMULATIVO("01", "Operação tributável com alíquota básica"),
    OPERACAO_TRIBUTAVEL_ALIQUOTA_DIFERENCIADA("02", "Operação tributável com alíquota diferenciada"),
    OPERACAO_TRIBUTAVEL_QUANTIDADE_VENDIDA_POR_ALIQUOTA_POR_UNIDADE_PRODUTO("03", "Operação tributável com alíquota por unidade de medida de produto"),
    OPERACAO_TRIBUTAVEL_MONOFASICA_ALIQUOTA_ZERO("04", "Operação tributável monofásica - revenda a alíquota zero"),
    OPERACAO_TRIBUTAVEL_SUBSTITUICAO_TRIBUTARIA("05", "Operação tributável por substituição tributária"),
    OPERACAO_TRIBUTAVEL_ALIQUOTA_ZERO("06", "Operação tributável a alíquota zero"),
    OPERACAO_ISENTA_CONTRIBUICAO("07", "Operação isenta da contribuição"),
    OPERACAO_SEM_INCIDENCIA_CONTRIBUICAO("08", "Operação sem incidência da contribuição"),
    OPERACAO_COM_SUSPENSAO_CONTRIBUICAO("09", "Operação com suspensão da contribuição"),
    /**
     * Code 49 ends the output codes; the next group starts at 50, leaving 10 to 48 unmatched.
     */
    OUTRAS_OPERACOES_SAIDA("49", "Outras operações de saída"),
    /**
     * Codes 50 to 56 give a right to credit, tied to domestic taxed, domestic non-taxed or export
     * revenue, alone or combined.
     */
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO("50", "Operação com direito a crédito - vinculada exclusivamente a receita tributada no mercado interno"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO("51", "Operação com direito a crédito - vinculada exclusivamente a receita não tributada no mercado interno"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO("52", "Operação com direito a crédito - vinculada exclusivamente a receita de exportação"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADA_E_NAO_TRIBUTADA_MERCADO_INTERNO("53", "Operação com direito a crédito - vinculada a receitas tributadas e não tributadas no mercado interno"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_NO_MERCADO_INTERNO_EXPORTACAO("54", "Operação com direito a crédito - vinculada a receitas tributadas no mercado interno e de exportação"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_NAO_TRIBUTADA_NO_MERCADO_INTERNO_EXPORTACAO("55", "Operação com direito a crédito - vinculada a receitas não tributadas no mercado interno e de exportação"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO("56", "Operação com direito a crédito - vinculada a receitas tributadas e não tributadas no mercado interno e de exportação"),
    /**
     * Codes 60 to 67 are presumed credit on acquisitions, with the same revenue split plus 67 for
     * other operations.
     */
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO("60", "Crédito presumido - aquisição vinculada exclusivamente a receita tributada no mercado interno"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_A_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO("61", "Crédito presumido - aquisição vinculada exclusivamente a receita não tributada no mercado interno"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO("62", "Crédito presumido - aquisição vinculada exclusivamente a receita de exportação"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO("63", "Crédito presumido - aquisição vinculada a receitas tributadas e não tributadas no mercado interno"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADA_MERCADO_INTERNO_EXPORTACAO("64", "Crédito presumido - aquisição vinculada a receitas tributadas no mercado interno e de exportação"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO("65", "Crédito presumido - aquisição vinculada a receitas não tributadas no mercado interno e de exportação"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO("66", "Crédito presumido - aquisição vinculada a receitas tributadas e não tributadas no mercado interno e de exportação"),
    CREDITO_PRESUMIDO_OUTRAS_OPERACOES("67", "Crédito presumido - outras operações"),
    /**
     * Codes 70 to 75 are acquisitions without credit; 98 and 99 cover other inputs and other
     * operations.
     */
    OPERACAO_AQUISICAO_SEM_DIREITO_CREDITO("70", "Operação de aquisição sem direito a crédito"),
    OPERACAO_AQUISICAO_COM_ISENCAO("71", "Operação de aquisição com isenção"),
    OPERACAO_AQUISICAO_COM_SUSPENSAO("72", "Operação de aquisição com suspensão"),
    OPERACAO_AQUISICAO_ALIQUOTA_ZERO("73", "Operação de aquisição a alíquota zero"),
    OPERACAO_AQUISICAO_SEM_INCIDENCIA_CONTRIBUICAO("74", "Operação de aquisição sem incidência da contribuição"),
    OPERACAO_AQUISICAO_POR_SUBSTITUICAO_TRIBUTARIA("75", "Operação de aquisição por substituição tributária"),
    OUTRAS_OPERACOES_ENTRADA("98", "Outras operações de entrada"),
    OUTRAS_OPERACOES("99", "Outras operações");

    /**
     * Code string with a leading zero below 10, for example "04"; valueOfCodigo compares it with
     * equals.
     */
    public final String value;
    private final String descricao;

    EnumConstNFeIncidenciaPis(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the same string as the public value field.
     */
    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstNFeIncidenciaPis valueOfCodigo(String value) {
        // A null code returns null before the scan; the loop alone would also give null, since
        // equals(null) is false.
        if (value == null) {
            return null;
        }
        // Scans a fresh copy of the constants in declaration order; the match is exact, so "4"
        // does not find code "04".
        for (EnumConstNFeIncidenciaPis e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        // Reached for any code no constant holds, such as "30".
        return null;
    }
}
