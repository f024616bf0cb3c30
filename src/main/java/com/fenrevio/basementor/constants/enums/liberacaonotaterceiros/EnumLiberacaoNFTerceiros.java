package com.fenrevio.basementor.constants.enums.liberacaonotaterceiros;


public enum EnumLiberacaoNFTerceiros {

    LIBERACAO_ESTOQUE(0, "Liberacao estoque"),
    LIBERACAO_FINANCEIRA(1, "Liberacao financeira"),
    LIBERACAO_FISCAL(2, "Liberacao fiscal"),
    LIBERACAO_QUALIDADE(3, "Liberacao qualidade");

    public final short value;
    private final String descricao;

    EnumLiberacaoNFTerceiros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
