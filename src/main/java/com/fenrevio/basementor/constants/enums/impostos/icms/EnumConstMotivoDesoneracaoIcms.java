package com.fenrevio.basementor.constants.enums.impostos.icms;


public enum EnumConstMotivoDesoneracaoIcms {

    SUFRAMA(0, "Suframa");

    public final short value;
    private final String descricao;

    EnumConstMotivoDesoneracaoIcms(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(String texto) {
        // DRAFT-BODY
        return null;
    }
}
