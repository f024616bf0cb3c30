package com.fenrevio.basementor.constants.enums.opcoesfaturamento;


public enum EnumConstOpFatTipoIcmsSTTitulos {

    TITULO_UNICO(0, "Titulo unico");

    public final short value;
    private final String descricao;

    EnumConstOpFatTipoIcmsSTTitulos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstOpFatTipoIcmsSTTitulos get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstOpFatTipoIcmsSTTitulos e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
