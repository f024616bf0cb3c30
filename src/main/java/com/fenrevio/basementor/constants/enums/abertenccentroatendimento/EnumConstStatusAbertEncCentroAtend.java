package com.fenrevio.basementor.constants.enums.abertenccentroatendimento;

/**
 * Status of the opening of an attendance centre (abertura/encerramento de centro de atendimento).
 */
public enum EnumConstStatusAbertEncCentroAtend {

    ABERTO(0, "Aberto"),
    PAUSADO(1, "Pausado"),
    FECHADO(2, "Fechado");

    public final short value;
    private final String descricao;

    EnumConstStatusAbertEncCentroAtend(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstStatusAbertEncCentroAtend get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstStatusAbertEncCentroAtend e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
