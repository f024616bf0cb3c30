package com.fenrevio.basementorclientwebservices.enviomensagens.constants;

/**
 * Channel a message goes by: SMS or WhatsApp.
 */
public enum ConstEnumMessage {

    SMS(0, "SMS", "sms"),
    WHATSAPP(1, "WhatsApp", "whatsapp");

    public final short value;
    private final String descricao;
    private final String canal;

    ConstEnumMessage(int value, String descricao, String canal) {
        this.value = (short) value;
        this.descricao = descricao;
        this.canal = canal;
    }

    /**
     * The channel of the setting, by name or code (case ignored); null when unknown.
     */
    public static ConstEnumMessage get(String texto) {
        for (ConstEnumMessage e : values()) {
            if (e.name().equalsIgnoreCase(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Name of the channel in the provider's API.
     */
    public String getCanal() {
        return canal;
    }

    public String getDescricao() {
        return descricao;
    }
}
