package com.fenrevio.basementor.constants.enums.tray;

/**
 * Credentials of the Tray e-commerce application used to request access tokens. They are not kept in the code: the
 * value is the name of the Java system property (or, with dots turned into underscores and upper case, of the
 * environment variable) that holds the credential; getValue gives its content, or null when it is not set.
 */
public enum EnumConstKeysTrayECommerce {

    CONSUMER_KEY("tray.consumer.key", "Consumer key da aplicação Tray"),
    CONSUMER_SECRET("tray.consumer.secret", "Consumer secret da aplicação Tray");

    public final String value;
    private final String descricao;

    EnumConstKeysTrayECommerce(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getValue() {
        String v = System.getProperty(value);
        if (v == null) {
            v = System.getenv(value.replace('.', '_').toUpperCase());
        }
        return v;
    }
}
