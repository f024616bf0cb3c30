package com.fenrevio.basementor.constants.enums.confnfterceiros;


public enum EnumConstTipoConfNFTercItens {

    CONFERIR_TODOS_ITENS(0, "Conferir todos itens"),
    CONF_CADASTRO_PROD(1, "Conf cadastro prod");

    public final short value;
    private final String descricao;

    EnumConstTipoConfNFTercItens(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
