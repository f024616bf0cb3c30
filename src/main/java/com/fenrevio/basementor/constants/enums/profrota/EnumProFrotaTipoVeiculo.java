package com.fenrevio.basementor.constants.enums.profrota;

/**
 * Codes of the type of the items of a ProFrota fuelling that the consumption import takes.
 */
public enum EnumProFrotaTipoVeiculo {

    CAMINHAO_SIMPLES(1, "Caminhão simples");

    public final int value;
    private final String descricao;

    EnumProFrotaTipoVeiculo(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Integer getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
