package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

/**
 * How the CBS/IBS is filled in the billing when no parametrization is found.
 */
public enum EnumConstOpFatInfCbsIbs {

    NAO_INFORMAR(0, "Não informar"),
    INFORMAR_DAR_ERRO_SEM_PARAM(1, "Informar e dar erro sem parametrização");

    public final short value;
    private final String descricao;

    EnumConstOpFatInfCbsIbs(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
