package com.fenrevio.basementor.constants.enums.contafinanceirapessoa;


public enum EnumConstTipoChaveDin {

    ALEATORIA(0, "Aleatoria"),
    CNPJ(1, "Cnpj"),
    CPF(2, "Cpf"),
    EMAIL(3, "Email"),
    NAO_INFORMADO(4, "Nao informado");

    public final short value;
    private final String descricao;

    EnumConstTipoChaveDin(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
