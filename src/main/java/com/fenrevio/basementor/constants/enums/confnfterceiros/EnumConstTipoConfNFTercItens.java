package com.fenrevio.basementor.constants.enums.confnfterceiros;

/**
 * Which items of a third-party invoice are checked: all of them, or as set on the product register.
 */
public enum EnumConstTipoConfNFTercItens {

    CONFERIR_TODOS_ITENS(0, "Conferir todos os itens"),
    CONF_CADASTRO_PROD(1, "Conforme o cadastro do produto");

    public final short value;
    private final String descricao;

    EnumConstTipoConfNFTercItens(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
