/*
 * Maps the origin of goods to the single-digit code of an item's ICMS group and back. getCodigo
 * returns the digit, and valueOfCodigo scans all nine constants, codes "0" to "8", returning the
 * one with an equal code or null.
 */
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Origin of the goods of an NF-e item (orig of the ICMS group), the first digit of the stored CST.
 */
public enum ConstNFeOrigemProcedencia {

    NACIONAL("0", "Nacional"),
    ESTRANGEIRA_IMPORTACAO_DIRETA("1", "Estrangeira - importação direta"),
    ESTRANGEIRA_ADQUIRIDA_MERCADO_INTERNO("2", "Estrangeira - adquirida no mercado interno"),
    /**
     * Codes 3, 5 and 8 split national goods by import content: above 40% up to 70%, at most 40%,
     * and above 70%; the name of code 3 does not show its 70% bound.
     */
    NACIONAL_MERCADORIA_OU_BEM_CONTEUDO_IMPORTACAO_SUPERIOR_40_P("3", "Nacional, conteúdo de importação superior a 40% e inferior ou igual a 70%"),
    NACIONAL_PRODUCAO_EM_CONFORMIDADE_COM_PROCESSOS_PRODUTIVOS_BASICOS("4", "Nacional, produção conforme os processos produtivos básicos"),
    NACIONAL_MERCADORIA_OU_BEM_CONTEUDO_IMPORTACAO_INFERIOR_40_P("5", "Nacional, conteúdo de importação inferior ou igual a 40%"),
    ESTRANGEIRA_IMPORTACAO_DIRETA_SEM_SIMILAR_NACIONAL_CONSTANTE_EM_LISTA_CAMEX("6", "Estrangeira - importação direta, sem similar nacional, constante em lista da CAMEX"),
    ESTRANGEIRA_ADQUIRIDA_MERCADO_INTERNO_SEM_SIMILAR_NACIONAL_CONSTANTE_EM_LISTA_CAMEX("7", "Estrangeira - adquirida no mercado interno, sem similar nacional, constante em lista da CAMEX"),
    NACIONAL_MERCADORIA_OU_BEM_COM_CONTEUDO_IMPORTACAO_SUPERIOR_70_P("8", "Nacional, conteúdo de importação superior a 70%");

    public final String value;
    private final String descricao;

    ConstNFeOrigemProcedencia(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeOrigemProcedencia valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        // The whole argument must equal the code, so a full CST such as "000" returns null; only
        // its first digit, "0", gives NACIONAL.
        for (ConstNFeOrigemProcedencia e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
