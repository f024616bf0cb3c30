package com.fenrevio.basementor.constants.enums.comprovanteentrega;


public enum EnumConstStatusRetornoEvento {

    EVENTO_REGISTRADO_NAO_VINC_NFE(0, "Evento registrado nao vinc nfe"),
    EVENTO_REGISTRADO_VINC_NFE(1, "Evento registrado vinc nfe"),
    LOTE_PROCESSADO(2, "Lote processado");

    public final short value;
    private final String descricao;

    EnumConstStatusRetornoEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public String getValueAsString() {
        // DRAFT-BODY
        return null;
    }
}
