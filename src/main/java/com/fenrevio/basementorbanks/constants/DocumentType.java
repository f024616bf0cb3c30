package com.fenrevio.basementorbanks.constants;


public enum DocumentType {

    CNPJ(0, "Cnpj"),
    CPF(1, "Cpf");

    public final short value;
    private final String descricao;

    DocumentType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
