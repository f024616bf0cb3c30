package com.fenrevio.basementor.constants.enums.spedfiscal;


public enum EnumConstSpedFiscalTpLogPessoa {

    BAIRRO(0, "Bairro"),
    CNPJ(1, "Cnpj"),
    COD_MUNICIPIO(2, "Cod municipio"),
    COD_PAIS(3, "Cod pais"),
    COMPLEMENTO(4, "Complemento"),
    CPF(5, "Cpf"),
    ENDERECO(6, "Endereco"),
    NOME_PESSOA(7, "Nome pessoa"),
    NUMERO(8, "Numero"),
    SUFRAMA(9, "Suframa");

    public final short value;
    private final String descricao;

    EnumConstSpedFiscalTpLogPessoa(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
