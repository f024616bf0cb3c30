package com.fenrevio.basementor.constants.enums;

/**
 * How an eSocial pre-event was generated: by the system or by the user.
 */
public enum EnumEsocialFormaGerEvento {

    TIPO_EVENTO_AUTOMATICO(0, "Automático"),
    TIPO_EVENTO_MANUAL(1, "Manual");

    public final short value;
    private final String descricao;

    EnumEsocialFormaGerEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
