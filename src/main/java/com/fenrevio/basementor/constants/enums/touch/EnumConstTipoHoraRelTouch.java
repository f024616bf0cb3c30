package com.fenrevio.basementor.constants.enums.touch;

/**
 * Kind of the hours logged on a service relationship (TipoHoraRelTouch.tipoHora): other, stopped or productive time.
 */
public enum EnumConstTipoHoraRelTouch {

    TIPO_HORA_OUTROS(0, "Outros"),
    TIPO_HORA_PARADA(1, "Hora parada"),
    TIPO_HORA_PRODUTIVA(2, "Hora produtiva");

    public final short value;
    private final String descricao;

    EnumConstTipoHoraRelTouch(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
