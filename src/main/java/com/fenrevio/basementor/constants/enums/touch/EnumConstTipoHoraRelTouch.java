package com.fenrevio.basementor.constants.enums.touch;


public enum EnumConstTipoHoraRelTouch {

    TIPO_HORA_OUTROS(0, "Tipo hora outros"),
    TIPO_HORA_PARADA(1, "Tipo hora parada"),
    TIPO_HORA_PRODUTIVA(2, "Tipo hora produtiva");

    public final short value;
    private final String descricao;

    EnumConstTipoHoraRelTouch(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
