package com.fenrevio.basementorclientwebservices.consultapessoas.constants;

/**
 * Providers of the registration data of a company or person: the taxpayer registry of the SEFAZ
 * (with the company's A1 certificate, by CNPJ or state registration) or the public CNPJ API.
 */
public enum ConstEnumConsultaPessoasProvider {

    SEFAZ(0, "Sefaz"),
    BRASIL_API(1, "BrasilAPI (CNPJ)");

    public final short value;
    private final String descricao;

    ConstEnumConsultaPessoasProvider(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static ConstEnumConsultaPessoasProvider get(String texto) {
        for (ConstEnumConsultaPessoasProvider e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }

    public String getDescricao() {
        return descricao;
    }
}
