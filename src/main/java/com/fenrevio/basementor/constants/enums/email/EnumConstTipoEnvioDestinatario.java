package com.fenrevio.basementor.constants.enums.email;


public enum EnumConstTipoEnvioDestinatario {

    ENVIAR_DESTINATARIO_SEPARADO(0, "Enviar destinatario separado");

    public final short value;
    private final String descricao;

    EnumConstTipoEnvioDestinatario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
