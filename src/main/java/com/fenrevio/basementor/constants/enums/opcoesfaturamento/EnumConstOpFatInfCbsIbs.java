package com.fenrevio.basementor.constants.enums.opcoesfaturamento;


public enum EnumConstOpFatInfCbsIbs {

    INFORMAR_DAR_ERRO_SEM_PARAM(0, "Informar dar erro sem param");

    public final short value;
    private final String descricao;

    EnumConstOpFatInfCbsIbs(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
