package com.fenrevio.basementor.constants.enums.rps;

/**
 * Emitter of an NFS-e of the national standard (tpEmit): 1 the provider, 2 the taker, 3 the intermediary.
 */
public enum EnumConstEmitenteRpsNFSeNac {

    PRESTADOR(1, "Prestador"),
    TOMADOR(2, "Tomador"),
    INTERMEDIARIO(3, "Intermediário");

    public final int value;
    private final String descricao;

    EnumConstEmitenteRpsNFSeNac(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return String.valueOf(value);
    }

    public String getDescricao() {
        return descricao;
    }
}
