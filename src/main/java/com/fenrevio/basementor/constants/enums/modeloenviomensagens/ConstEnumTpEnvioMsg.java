/*
 * Sending channel of a message model as short codes 0 e-mail, 1 SMS and 2 WhatsApp; getValue boxes
 * the code into a Short.
 */
package com.fenrevio.basementor.constants.enums.modeloenviomensagens;

/**
 * How a message model is sent.
 */
public enum ConstEnumTpEnvioMsg {

    EMAIL(0, "E-mail"),
    SMS(1, "SMS"),
    WHATSAPP(2, "WhatsApp");

    public final short value;
    private final String descricao;

    ConstEnumTpEnvioMsg(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
