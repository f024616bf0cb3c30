/*
 * Maps each PIS/COFINS CST code an NF-e item can carry for COFINS to a constant holding the
 * two-digit code string and its Portuguese description. Callers read the public value field to get
 * the code, and call valueOfCodigo to turn a code read from a document or table back into a
 * constant. The lookup scans the constants in declaration order and compares strings exactly,
 * returning null for a null or unknown code, so callers must check the result.
 */
package com.fenrevio.basementor.constants.enums.impostos.piscofins;

/**
 * COFINS tax situation codes (CST PIS/COFINS) of the NF-e.
 */
public enum EnumConstNFeIncidenciaCofins {

    /**
     * Codes 01 to 09 are output operations: taxable at basic, differentiated or per-unit rates,
     * single-phase, substitution, zero rate, exempt, without incidence and suspended. The number
     * ending each name repeats its code, but only the value string takes part in lookups.
     */
    OPERACAO_TRIBUTAVEL_CUMULATIVO_NAO_CUMULATIVO_01("01", "Operação tributável com alíquota básica"),
    OPERACAO_TRIBUTAVEL_ALIQUOTA_DIFERENCIADA_02("02", "Operação tributável com alíquota diferenciada"),
    OPERACAO_TRIBUTAVEL_QUANTIDADE_VENDIDA_POR_ALIQUOTA_POR_UNIDADE_PRODUTO_03("03", "Operação tributável com alíquota por unidade de medida de produto"),
    OPERACAO_TRIBUTAVEL_MONOFASICA_ALIQUOTA_ZERO_04("04", "Operação tributável monofásica - revenda a alíquota zero"),
    OPERACAO_TRIBUTAVEL_SUBSTITUICAO_TRIBUTARIA_05("05", "Operação tributável por substituição tributária"),
    OPERACAO_TRIBUTAVEL_ALIQUOTA_ZERO_06("06", "Operação tributável a alíquota zero"),
    OPERACAO_ISENTA_CONTRIBUICAO_07("07", "Operação isenta da contribuição"),
    OPERACAO_SEM_INCIDENCIA_CONTRIBUICAO_08("08", "Operação sem incidência da contribuição"),
    OPERACAO_COM_SUSPENSAO_CONTRIBUICAO_09("09", "Operação com suspensão da contribuição"),
    /**
     * Code 49 closes the output group and the credit codes start at 50, so the declared codes are
     * not contiguous.
     */
    OUTRAS_OPERACOES_SAIDA_49("49", "Outras operações de saída"),
    /**
     * Codes 50 to 56 give a right to credit, split by the revenue the purchase is tied to:
     * domestic taxed, domestic non-taxed, export, or their combinations.
     */
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO_50("50", "Operação com direito a crédito - vinculada exclusivamente a receita tributada no mercado interno"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO_51("51", "Operação com direito a crédito - vinculada exclusivamente a receita não tributada no mercado interno"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO_52("52", "Operação com direito a crédito - vinculada exclusivamente a receita de exportação"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADA_E_NAO_TRIBUTADA_MERCADO_INTERNO_53("53", "Operação com direito a crédito - vinculada a receitas tributadas e não tributadas no mercado interno"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_NO_MERCADO_INTERNO_EXPORTACAO_54("54", "Operação com direito a crédito - vinculada a receitas tributadas no mercado interno e de exportação"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_NAO_TRIBUTADA_NO_MERCADO_INTERNO_EXPORTACAO_55("55", "Operação com direito a crédito - vinculada a receitas não tributadas no mercado interno e de exportação"),
    OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO_56("56", "Operação com direito a crédito - vinculada a receitas tributadas e não tributadas no mercado interno e de exportação"),
    /**
     * Codes 60 to 67 are presumed credit on acquisitions, with the same revenue split as 50 to 56
     * plus 67 for other operations.
     */
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO_60("60", "Crédito presumido - aquisição vinculada exclusivamente a receita tributada no mercado interno"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_A_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO_61("61", "Crédito presumido - aquisição vinculada exclusivamente a receita não tributada no mercado interno"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO_62("62", "Crédito presumido - aquisição vinculada exclusivamente a receita de exportação"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_63("63", "Crédito presumido - aquisição vinculada a receitas tributadas e não tributadas no mercado interno"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADA_MERCADO_INTERNO_EXPORTACAO_64("64", "Crédito presumido - aquisição vinculada a receitas tributadas no mercado interno e de exportação"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO_65("65", "Crédito presumido - aquisição vinculada a receitas não tributadas no mercado interno e de exportação"),
    CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO_66("66", "Crédito presumido - aquisição vinculada a receitas tributadas e não tributadas no mercado interno e de exportação"),
    CREDITO_PRESUMIDO_OUTRAS_OPERACOES_67("67", "Crédito presumido - outras operações"),
    /**
     * Codes 70 to 75 are acquisitions without credit, and 98 and 99 are the catch-alls for other
     * inputs and other operations.
     */
    OPERACAO_AQUISICAO_SEM_DIREITO_CREDITO_70("70", "Operação de aquisição sem direito a crédito"),
    OPERACAO_AQUISICAO_COM_ISENCAO_71("71", "Operação de aquisição com isenção"),
    OPERACAO_AQUISICAO_COM_SUSPENSAO_72("72", "Operação de aquisição com suspensão"),
    OPERACAO_AQUISICAO_ALIQUOTA_ZERO_73("73", "Operação de aquisição a alíquota zero"),
    OPERACAO_AQUISICAO_SEM_INCIDENCIA_CONTRIBUICAO_74("74", "Operação de aquisição sem incidência da contribuição"),
    OPERACAO_AQUISICAO_POR_SUBSTITUICAO_TRIBUTARIA_75("75", "Operação de aquisição por substituição tributária"),
    OUTRAS_OPERACOES_ENTRADA_98("98", "Outras operações de entrada"),
    OUTRAS_OPERACOES_99("99", "Outras operações");

    /**
     * Two-character code with a leading zero below 10, such as "01"; callers read this field
     * directly because the enum has no getter for it.
     */
    public final String value;
    private final String descricao;

    EnumConstNFeIncidenciaCofins(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstNFeIncidenciaCofins valueOfCodigo(String value) {
        // A null code returns null at once; without this guard the loop would still end in null,
        // because equals(null) is false.
        if (value == null) {
            return null;
        }
        // values() gives a fresh array on each call and the match is exact and case-sensitive:
        // "50" finds the code 50 constant, while "5" or " 50" finds nothing.
        for (EnumConstNFeIncidenciaCofins e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        // Reached when no constant has the code, for example "10", which lies between 09 and 49.
        return null;
    }
}
