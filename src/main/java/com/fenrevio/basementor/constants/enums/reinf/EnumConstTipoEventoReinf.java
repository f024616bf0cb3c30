/*
 * Maps each EFD-Reinf event code to its constant and description. The code in value keeps the
 * hyphen, while get matches its normalized input against the constant names, so it finds a
 * constant by name rather than by stored code.
 */
package com.fenrevio.basementor.constants.enums.reinf;

/**
 * EFD-Reinf events the system generates. The id is the event code (TipoEventoReinf.codigo), e.g. "R-1000".
 */
public enum EnumConstTipoEventoReinf {

    /**
     * Each constant name must equal its code without the hyphen (R-2010 becomes R2010), because
     * get compares against name() and not against value.
     */
    R1000("R-1000", "Informações do contribuinte"),
    R1070("R-1070", "Tabela de processos administrativos/judiciais"),
    R2010("R-2010", "Retenção de contribuição previdenciária - serviços tomados"),
    R2020("R-2020", "Retenção de contribuição previdenciária - serviços prestados"),
    R2050("R-2050", "Comercialização da produção por produtor rural PJ/agroindústria"),
    R2055("R-2055", "Aquisição de produção rural"),
    R2060("R-2060", "Contribuição previdenciária sobre a receita bruta (CPRB)"),
    R2098("R-2098", "Reabertura dos eventos periódicos"),
    R2099("R-2099", "Fechamento dos eventos periódicos"),
    R4010("R-4010", "Pagamentos/créditos a beneficiário pessoa física"),
    R4020("R-4020", "Pagamentos/créditos a beneficiário pessoa jurídica"),
    R4040("R-4040", "Pagamentos/créditos a beneficiários não identificados"),
    R4099("R-4099", "Fechamento/reabertura dos eventos da série R-4000"),
    R9000("R-9000", "Exclusão de eventos");

    public final String value;
    private final String descricao;

    EnumConstTipoEventoReinf(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the code with the hyphen, such as "R-2010", which differs from name().
     */
    public String getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEnumDesc() {
        return descricao;
    }

    /**
     * Returns the event whose code is the given one ("R-2010"; "R2010" and "2010" are accepted too), or null when
     * none has it.
     */
    public static EnumConstTipoEventoReinf get(Object value) {
        if (value == null) {
            return null;
        }
        // The input " r-2010 " becomes "R2010", and an Integer 2010 becomes "2010"; every hyphen
        // is removed, not only the first.
        String s = String.valueOf(value).trim().toUpperCase().replace("-", "");
        // Input without the leading R, such as "2010", gets it added and becomes "R2010"; input
        // that already starts with R is kept as is.
        if (!s.startsWith("R")) {
            s = "R" + s;
        }
        for (EnumConstTipoEventoReinf e : values()) {
            if (e.name().equals(s)) {
                return e;
            }
        }
        return null;
    }
}
