package com.fenrevio.basementor.constants.enums.movimentobancario;


public enum EnumConstTipoIntegMovimentoBancario {

    INTEGRAR_ON_LINE(0, "Integrar on line");

    public final short value;
    private final String descricao;

    EnumConstTipoIntegMovimentoBancario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
