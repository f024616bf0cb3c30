package com.fenrevio.basementor.constants.enums.searchclass;


public enum EnumConstSmartSearchClass {

    CNPJ(0, "Cnpj"),
    CPF(1, "Cpf"),
    DATA(2, "Data"),
    ESPECIFICO(3, "Especifico"),
    NUMERICO_DECIMAL(4, "Numerico decimal"),
    NUMERICO_INTEIRO(5, "Numerico inteiro"),
    NUMERO_TEXTO(6, "Numero texto"),
    TEXTO(7, "Texto");

    public final short value;
    private final String descricao;

    EnumConstSmartSearchClass(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
