package com.fenrevio.basementor.constants.enums.pessoa;


public enum EnumConstPessoa {

    AGENCIA_VALOR(0, "Agencia valor"),
    CLIENTE(1, "Cliente"),
    COLABORADOR(2, "Colaborador"),
    EMPRESA(3, "Empresa"),
    FORNECEDOR(4, "Fornecedor"),
    OUTRO_CREDOR(5, "Outro credor"),
    OUTRO_DEVEDOR(6, "Outro devedor"),
    PESSOA(7, "Pessoa"),
    REPRESENTANTE(8, "Representante"),
    TOMADOR_PRESTADOR_RPS(9, "Tomador prestador rps"),
    TRANSPORTADOR(10, "Transportador");

    public final short value;
    private final String descricao;

    EnumConstPessoa(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public static EnumConstPessoa get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstPessoa e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
