package com.fenrevio.basementor.constants.enums.evento;


public enum EnumConstEventoMedias {

    MEDIA_REFERENCIA(0, "Media referencia"),
    MEDIA_VALOR(1, "Media valor");

    public final short value;
    private final String descricao;

    EnumConstEventoMedias(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
