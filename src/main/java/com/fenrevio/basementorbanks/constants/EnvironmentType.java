package com.fenrevio.basementorbanks.constants;


public enum EnvironmentType {

    HOMOLOGACAO(0, "Homologacao"),
    PRODUCAO(1, "Producao");

    public final short value;
    private final String descricao;

    EnvironmentType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
