/*
 * Maps each IBS/CBS situation code to a constant with its description and whether it charges the
 * tax. CompImpostoCbsIbs.calcular reads isCalcula to choose between computing the tax and
 * returning all zeros, and valueOfCodigo turns a stored code string back into a constant.
 */
package com.fenrevio.basementorrules.impostos.cbsibs.constants;

/**
 * Situation codes (CST) of IBS and CBS on the NF-e (tax reform, LC 214/2025). "calcula" tells
 * whether the code charges the tax on the base.
 */
public enum EnumConstNFeIncidenciaCbsIbs {

    TRIBUTACAO_INTEGRAL("000", "Tributação integral", true),
    TRIBUTACAO_ALIQUOTAS_UNIFORMES("010", "Tributação com alíquotas uniformes", true),
    TRIBUTACAO_ALIQUOTAS_UNIFORMES_REDUZIDAS("011", "Tributação com alíquotas uniformes reduzidas", true),
    ALIQUOTA_REDUZIDA("200", "Alíquota reduzida", true),
    REDUCAO_ALIQUOTA_COM_REDUTOR_BASE("210", "Redução de alíquota com redutor de base de cálculo", true),
    ALIQUOTA_FIXA("220", "Alíquota fixa", true),
    ALIQUOTA_FIXA_PROPORCIONAL("221", "Alíquota fixa proporcional", true),
    REDUCAO_BASE_CALCULO("222", "Redução de base de cálculo", true),
    ISENCAO("400", "Isenção", false),
    IMUNIDADE_NAO_INCIDENCIA("410", "Imunidade e não incidência", false),
    DIFERIMENTO("510", "Diferimento", true),
    SUSPENSAO("550", "Suspensão", false),
    TRIBUTACAO_MONOFASICA("620", "Tributação monofásica", true),
    TRANSFERENCIA_CREDITO("800", "Transferência de crédito", false),
    AJUSTES("810", "Ajustes", false),
    REGIME_ESPECIFICO("820", "Tributação em declaração de regime específico", false),
    EXCLUSAO_BASE_CALCULO("830", "Exclusão da base de cálculo", true);

    private final String codigo;
    private final String descricao;
    /**
     * When false, CompImpostoCbsIbs.calcular returns a result with every field zero, the rate
     * included, before any base is worked out.
     */
    private final boolean calcula;

    EnumConstNFeIncidenciaCbsIbs(String codigo, String descricao, boolean calcula) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.calcula = calcula;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public boolean isCalcula() {
        return calcula;
    }

    /**
     * The constant of the code ("000", "200"...); an unknown or null code gives null.
     */
    public static EnumConstNFeIncidenciaCbsIbs valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        // Linear scan over the 17 constants. The argument is trimmed but the match is exact, so "
        // 200 " gives ALIQUOTA_REDUZIDA while "2" or "0200" gives null.
        for (EnumConstNFeIncidenciaCbsIbs e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        // If this null is stored as the incidence in CbsIbsParams, CompImpostoCbsIbs.calcular
        // throws E.RUL.CBSIBS.001.
        return null;
    }
}
