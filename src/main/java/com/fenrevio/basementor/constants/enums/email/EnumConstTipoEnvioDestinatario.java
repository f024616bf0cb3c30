package com.fenrevio.basementor.constants.enums.email;

/**
 * How a mass e-mail goes to its recipients: one message for all or one per recipient.
 */
public enum EnumConstTipoEnvioDestinatario {

    ENVIAR_DESTINATARIO_UNICO(0, "Enviar uma mensagem para todos os destinatários"),
    ENVIAR_DESTINATARIO_SEPARADO(1, "Enviar uma mensagem para cada destinatário");

    public final short value;
    private final String descricao;

    EnumConstTipoEnvioDestinatario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
