package com.fenrevio.basementor.constants.enums.indicadorestoquesped;

/**
 * Ownership/possession indicator of stock in the SPED (IND_EST of the inventory and K200 records).
 */
public enum ConstEnumIndicadorEstoqueSped {

    PROPRIO_EM_PODER_INFORMANTE(0, "Estoque de propriedade do informante e em seu poder"),
    PROPRIO_EM_PODER_TERCEIROS(1, "Estoque de propriedade do informante e em posse de terceiros"),
    TERCEIROS_EM_PODER_INFORMANTE(2, "Estoque de propriedade de terceiros e em posse do informante");

    public final short value;
    private final String descricao;

    ConstEnumIndicadorEstoqueSped(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
