package com.fenrevio.basementor.constants.enums.tecnicoagricola;


public enum EnumConstTipoART {

    NUMERO_POR_INTERVALO(0, "Numero por intervalo"),
    NUMERO_SEQUENCIAL(1, "Numero sequencial");

    public final short value;
    private final String descricao;

    EnumConstTipoART(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
