package com.fenrevio.basementor.constants.enums.profrota;


public enum EnumProFrotaTipoVeiculo {

    CAMINHAO_SIMPLES(0, "Caminhao simples");

    public final short value;
    private final String descricao;

    EnumProFrotaTipoVeiculo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
