package com.fenrevio.basementor.constants.enums.reinf;

/**
 * How an EFD-Reinf pre-event was generated (ReinfPreEvento.formaGeracao): by the system or by the user.
 */
public enum EnumReinfFormaGerEvento {

    TIPO_EVENTO_AUTOMATICO(0, "Automático"),
    TIPO_EVENTO_MANUAL(1, "Manual");

    public final short value;
    private final String descricao;

    EnumReinfFormaGerEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getEnumDesc() {
        return descricao;
    }
}
