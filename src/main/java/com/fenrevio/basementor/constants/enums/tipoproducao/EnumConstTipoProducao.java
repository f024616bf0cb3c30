package com.fenrevio.basementor.constants.enums.tipoproducao;


public enum EnumConstTipoProducao {

    PRODUCAO(0, "Producao"),
    REFUGO(1, "Refugo"),
    SOBRA(2, "Sobra");

    public final short value;
    private final String descricao;

    EnumConstTipoProducao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(String texto) {
        // DRAFT-BODY
        return null;
    }
}
