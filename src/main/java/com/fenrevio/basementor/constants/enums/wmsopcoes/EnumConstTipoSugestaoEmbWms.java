package com.fenrevio.basementor.constants.enums.wmsopcoes;


public enum EnumConstTipoSugestaoEmbWms {

    NAO_SUGERIR(0, "Nao sugerir"),
    SUGERIR_EMBALAGENS_ESTOQUE(1, "Sugerir embalagens estoque");

    public final short value;
    private final String descricao;

    EnumConstTipoSugestaoEmbWms(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstTipoSugestaoEmbWms get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoSugestaoEmbWms e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
