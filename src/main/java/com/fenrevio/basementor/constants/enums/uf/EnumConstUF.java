package com.fenrevio.basementor.constants.enums.uf;

/**
 * Brazilian states (UF) and the exterior. The value is the state abbreviation (sigla); codigoIbge is the IBGE code of
 * the state, and for EX the municipality code 9999999 the NF-e uses for addresses abroad (described as EXTERIOR).
 */
public enum EnumConstUF {

    AC("AC", "Acre", "12"),
    AL("AL", "Alagoas", "27"),
    AP("AP", "Amapá", "16"),
    AM("AM", "Amazonas", "13"),
    BA("BA", "Bahia", "29"),
    CE("CE", "Ceará", "23"),
    DF("DF", "Distrito Federal", "53"),
    ES("ES", "Espírito Santo", "32"),
    GO("GO", "Goiás", "52"),
    MA("MA", "Maranhão", "21"),
    MT("MT", "Mato Grosso", "51"),
    MS("MS", "Mato Grosso do Sul", "50"),
    MG("MG", "Minas Gerais", "31"),
    PA("PA", "Pará", "15"),
    PB("PB", "Paraíba", "25"),
    PR("PR", "Paraná", "41"),
    PE("PE", "Pernambuco", "26"),
    PI("PI", "Piauí", "22"),
    RJ("RJ", "Rio de Janeiro", "33"),
    RN("RN", "Rio Grande do Norte", "24"),
    RS("RS", "Rio Grande do Sul", "43"),
    RO("RO", "Rondônia", "11"),
    RR("RR", "Roraima", "14"),
    SC("SC", "Santa Catarina", "42"),
    SP("SP", "São Paulo", "35"),
    SE("SE", "Sergipe", "28"),
    TO("TO", "Tocantins", "17"),
    EX("EX", "EXTERIOR", "9999999");

    public final String value;
    private final String descricao;
    private final String codigoIbge;

    EnumConstUF(String value, String descricao, String codigoIbge) {
        this.value = value;
        this.descricao = descricao;
        this.codigoIbge = codigoIbge;
    }

    public String getValue() {
        return value;
    }

    public String getSigla() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getCodigoIbge() {
        return codigoIbge;
    }

    /**
     * Returns the state whose sigla is the given one (ignoring case and blanks), or null when none has it.
     */
    public static EnumConstUF get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstUF e : values()) {
            if (e.value.equalsIgnoreCase(value.trim())) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the state whose sigla is the given one (ignoring case and blanks), or null when none has it.
     */
    public static EnumConstUF valueOfSigla(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstUF e : values()) {
            if (e.value.equalsIgnoreCase(value.trim())) {
                return e;
            }
        }
        return null;
    }
}
