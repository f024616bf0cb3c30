package com.fenrevio.basementor.constants.enums.evento;

/**
 * How a payroll event enters the vacation/13th averages: by reference or by value.
 */
public enum EnumConstEventoMedias {

    NAO_CALCULAR_MEDIA(0, "Não calcular média"),
    MEDIA_REFERENCIA(1, "Média pela referência"),
    MEDIA_VALOR(2, "Média pelo valor");

    public final short value;
    private final String descricao;

    EnumConstEventoMedias(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
