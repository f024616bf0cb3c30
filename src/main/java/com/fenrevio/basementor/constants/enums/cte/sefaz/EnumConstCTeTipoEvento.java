package com.fenrevio.basementor.constants.enums.cte.sefaz;


public enum EnumConstCTeTipoEvento {

    CANCELAMENTO(0, "Cancelamento"),
    CARTA_CORRECAO(1, "Carta correcao");

    public final short value;
    private final String descricao;

    EnumConstCTeTipoEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Long getValue() {
        // DRAFT-BODY
        return null;
    }
}
