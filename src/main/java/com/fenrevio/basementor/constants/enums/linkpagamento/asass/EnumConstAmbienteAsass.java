package com.fenrevio.basementor.constants.enums.linkpagamento.asass;


public enum EnumConstAmbienteAsass {

    SANDBOX(0, "Sandbox");

    public final short value;
    private final String descricao;

    EnumConstAmbienteAsass(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getUrl() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstAmbienteAsass get(String texto) {
        for (EnumConstAmbienteAsass e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
