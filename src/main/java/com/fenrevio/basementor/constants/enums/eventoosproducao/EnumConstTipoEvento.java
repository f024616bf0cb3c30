package com.fenrevio.basementor.constants.enums.eventoosproducao;


public enum EnumConstTipoEvento {

    ABERTURA_ENCERRAMENTO(0, "Abertura encerramento"),
    PARADA_FUNCIONAL(1, "Parada funcional"),
    PREVENTIVA_CORRETIVA(2, "Preventiva corretiva");

    public final short value;
    private final String descricao;

    EnumConstTipoEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
