package com.fenrevio.basementorclientwebservices.consultapessoas.constants;


public enum ConstEnumConsultaPessoasProvider {

    SEFAZ(0, "Sefaz");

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
}
