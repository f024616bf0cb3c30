package com.fenrevio.basementor.constants.enums.pessoa;

/**
 * Role of the person a title belongs to (Titulo.tipoPessoa): the title's person id refers to the record of that
 * role (client, supplier, collaborator...), or to the person itself for PESSOA.
 */
public enum EnumConstPessoa {

    CLIENTE(0, "Cliente"),
    COLABORADOR(1, "Colaborador"),
    EMPRESA(2, "Empresa"),
    FORNECEDOR(3, "Fornecedor"),
    AGENCIA_VALOR(4, "Agência de valor"),
    PESSOA(5, "Pessoa"),
    REPRESENTANTE(6, "Representante"),
    TRANSPORTADOR(7, "Transportador"),
    TOMADOR_PRESTADOR_RPS(8, "Tomador/prestador de RPS"),
    OUTRO_CREDOR(9, "Outro credor"),
    OUTRO_DEVEDOR(10, "Outro devedor");

    public final short value;
    private final String descricao;

    EnumConstPessoa(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstPessoa get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstPessoa e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
