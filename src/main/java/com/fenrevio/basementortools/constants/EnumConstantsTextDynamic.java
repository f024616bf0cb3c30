package com.fenrevio.basementortools.constants;

/**
 * Prefixes of the keys of the tokens (between @ markers) of the dynamic texts: an auxiliary value typed by the user,
 * a field of the object, or another stored dynamic text (sub-observation).
 */
public enum EnumConstantsTextDynamic {

    PREFIX_TOKEN_AUX("aux.", "Valor auxiliar informado pelo usuário"),
    PREFIX_TOKEN_FIELD("field.", "Campo do objeto"),
    PREFIX_TOKEN_SUB_OBS("subobs.", "Sub-observação");

    public final String value;
    private final String descricao;

    EnumConstantsTextDynamic(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getToken() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
