/*
 * Maps the ICMS tax situation codes of the NF-e to constants kept as strings: two-digit CST codes
 * of the normal regime and three-digit CSOSN codes of the Simples Nacional. valueOfCodigo finds a
 * constant by an exact match on that string. valueOfCodigoComProcedencia trims the input and drops
 * its leading origin digit, then delegates to valueOfCodigo, so both lookups share one search.
 * Both return null instead of throwing when nothing matches.
 */
package com.fenrevio.basementor.constants.enums.impostos.icms;

/**
 * ICMS tax situation codes (CST of the normal regime and CSOSN of the Simples Nacional) of the NF-e.
 */
public enum EnumConstNFeIncidenciaIcms {

    /**
     * Normal-regime CST codes have two digits each; the leading zero is part of the string, so "0"
     * does not match "00".
     */
    TRIBUTACAO_INTEGRALMENTE("00", "Tributada integralmente"),
    TRIBUTADA_COM_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA("10", "Tributada e com cobrança do ICMS por substituição tributária"),
    COM_REDUCAO_BASE_CALCULO("20", "Com redução de base de cálculo"),
    ISENTA_OU_NAO_TRIBUTADA_COM_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA("30", "Isenta ou não tributada e com cobrança do ICMS por substituição tributária"),
    ISENTA("40", "Isenta"),
    NAO_TRIBUTADO("41", "Não tributada"),
    SUSPENSAO("50", "Suspensão"),
    DIFERIMENTO("51", "Diferimento"),
    ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA("60", "ICMS cobrado anteriormente por substituição tributária"),
    TRIBUTACAO_MONOFASICA_COMBUSTIVEIS_COBRADO_ANTERIORMENTE("61", "Tributação monofásica sobre combustíveis cobrada anteriormente"),
    COM_REDUCAO_BASE_CALCULO_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA_ICMS_SUBSTITUICAO_TRIBUTARIA("70", "Com redução de base de cálculo e cobrança do ICMS por substituição tributária"),
    OUTROS("90", "Outros"),
    /**
     * Simples Nacional CSOSN codes have three digits each and share the lookup with the CST codes;
     * since the lengths differ, no CSOSN string can equal a CST string.
     */
    SIMPLES_TRIBUTADA_COM_PERMISSAO_CREDITO("101", "Simples Nacional - tributada com permissão de crédito"),
    SIMPLES_TRIBUTADA_SEM_PERMISSAO_CREDITO("102", "Simples Nacional - tributada sem permissão de crédito"),
    SIMPLES_ISENCAO_ICMS_FAIXA_RECEITA_BRUTA("103", "Simples Nacional - isenção do ICMS para faixa de receita bruta"),
    SIMPLES_TRIBUTADA_SIMPLES_NACIONAL_COM_PERMISSAO_DE_CREDITO_E_COBRANCA_ICMS_SUBSTITUICAO_TRIBUTARIA("201", "Simples Nacional - tributada com permissão de crédito e com cobrança do ICMS por substituição tributária"),
    SIMPLES_TRIBUTADA_SIMPLES_NACIONAL_SEM_PERMISSAO_DE_CREDITO_E_COBRANCA_ICMS_SUBSTITUICAO_TRIBUTARIA("202", "Simples Nacional - tributada sem permissão de crédito e com cobrança do ICMS por substituição tributária"),
    SIMPLES_TRIBUTADA_SIMPLES_NACIONAL_PARA_FAIXA_RECEITA_BRUTA_E_COBRANCA_ICMS_SUBSTITUICAO_TRIBUTARIA("203", "Simples Nacional - isenção do ICMS para faixa de receita bruta e com cobrança do ICMS por substituição tributária"),
    SIMPLES_IMUNE("300", "Simples Nacional - imune"),
    SIMPLES_NAO_TRIBUTADA("400", "Simples Nacional - não tributada"),
    SIMPLES_ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA_SUBSIDIO_OU_POR_ANTECIPACAO("500", "Simples Nacional - ICMS cobrado anteriormente por substituição tributária ou por antecipação"),
    SIMPLES_OUTROS("900", "Simples Nacional - outros");

    /**
     * Kept as a String rather than a number, so leading zeros such as those in "00" survive.
     */
    public final String value;
    private final String descricao;

    EnumConstNFeIncidenciaIcms(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstNFeIncidenciaIcms valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        // Linear scan over the 22 constants with exact String.equals; the input is not trimmed, so
        // " 00" finds nothing and the method returns null.
        for (EnumConstNFeIncidenciaIcms e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Looks the code up after dropping its first digit, the origin of the goods (e.g. "010" is CST 10 of
     * origin 0). Null when the code is too short or no constant has it.
     */
    public static EnumConstNFeIncidenciaIcms valueOfCodigoComProcedencia(String value) {
        // After trimming, at least two characters are needed: one origin digit plus a code. "2"
        // returns null, while "01" passes this check but its remainder "1" then matches nothing.
        if (value == null || value.trim().length() < 2) {
            return null;
        }
        // Example: " 0101" trims to "0101" and substring(1) gives "101", the Simples constant with
        // credit permission; "060" gives "60".
        return valueOfCodigo(value.trim().substring(1));
    }
}
