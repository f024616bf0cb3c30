package com.fenrevio.basementorclientwebservices.enviomensagens.constants;

/**
 * Providers that send the SMS/WhatsApp messages.
 */
public enum ConstEnumMessageProvider {

    ZENVIA(0, "Zenvia");

    public final short value;
    private final String descricao;

    ConstEnumMessageProvider(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * The provider of the setting, by name or code (case ignored); null when unknown.
     */
    public static ConstEnumMessageProvider get(String texto) {
        for (ConstEnumMessageProvider e : values()) {
            if (e.name().equalsIgnoreCase(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }

    public String getDescricao() {
        return descricao;
    }
}
