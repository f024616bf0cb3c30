package com.fenrevio.basementor.constants.enums.colaborador;


public enum EnumConstTipoContaColaborador {

    CONTA_CORRENTE(0, "Conta corrente");

    public final short value;
    private final String descricao;

    EnumConstTipoContaColaborador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
