/*
 * Names the four kinds of release a third-party invoice goes through: stock, quality, financial
 * and fiscal, stored as shorts 0 to 3.
 */
package com.fenrevio.basementor.constants.enums.liberacaonotaterceiros;

/**
 * Kinds of release of a third-party invoice.
 */
public enum EnumLiberacaoNFTerceiros {

    LIBERACAO_ESTOQUE(0, "Liberação do estoque"),
    LIBERACAO_QUALIDADE(1, "Liberação da qualidade"),
    LIBERACAO_FINANCEIRA(2, "Liberação financeira"),
    LIBERACAO_FISCAL(3, "Liberação fiscal");

    public final short value;
    private final String descricao;

    EnumLiberacaoNFTerceiros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the code boxed as a Short.
     */
    public Short getValue() {
        return value;
    }
}
