package com.fenrevio.basementor.constants.enums.nfe;


public enum ConstantsNFeResponsavelTecnico {

    CNPJ(0, "Cnpj"),
    CONTATO(1, "Contato"),
    EMAIL(2, "Email"),
    TELEFONE(3, "Telefone");

    public final short value;
    private final String descricao;

    ConstantsNFeResponsavelTecnico(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
