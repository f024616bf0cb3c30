package com.fenrevio.basementorbanks.constants;


public enum DictPixKeyType {

    CNPJ(0, "Cnpj"),
    CPF(1, "Cpf"),
    EMAIL(2, "Email"),
    EVP(3, "Evp");

    public final short value;
    private final String descricao;

    DictPixKeyType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
