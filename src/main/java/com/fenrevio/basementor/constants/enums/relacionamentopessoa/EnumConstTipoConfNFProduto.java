package com.fenrevio.basementor.constants.enums.relacionamentopessoa;

/**
 * Whether the items of a product are checked in the conference of third-party invoices
 * (TipoConfNFTerceirosProduto.tipo).
 */
public enum EnumConstTipoConfNFProduto {

    NAO_CONFERIR(0, "Não conferir"),
    CONFERIR(1, "Conferir");

    public final short value;
    private final String descricao;

    EnumConstTipoConfNFProduto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
