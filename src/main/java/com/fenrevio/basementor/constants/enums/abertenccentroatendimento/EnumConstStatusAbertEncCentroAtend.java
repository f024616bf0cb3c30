package com.fenrevio.basementor.constants.enums.abertenccentroatendimento;


public enum EnumConstStatusAbertEncCentroAtend {

    ABERTO(0, "Aberto"),
    FECHADO(1, "Fechado"),
    PAUSADO(2, "Pausado");

    public final short value;
    private final String descricao;

    EnumConstStatusAbertEncCentroAtend(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
