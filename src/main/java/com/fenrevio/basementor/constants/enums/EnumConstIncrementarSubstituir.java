package com.fenrevio.basementor.constants.enums;


public enum EnumConstIncrementarSubstituir {

    INCREMENTAR(0, "Incrementar"),
    SUBSTITUIR(1, "Substituir");

    public final short value;
    private final String descricao;

    EnumConstIncrementarSubstituir(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
