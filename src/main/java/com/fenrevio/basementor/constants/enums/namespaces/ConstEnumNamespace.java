package com.fenrevio.basementor.constants.enums.namespaces;


public enum ConstEnumNamespace {

    NAMESPACE_NFE(0, "Namespace nfe");

    public final short value;
    private final String descricao;

    ConstEnumNamespace(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
    public String namespace;
}
