package com.fenrevio.basementor.constants.enums.formulacaoprodutos;


public enum EnumConstTipoRateioDesmProdConjunta {

    QUANTIDADE_INFORMADA(0, "Quantidade informada");

    public final short value;
    private final String descricao;

    EnumConstTipoRateioDesmProdConjunta(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
