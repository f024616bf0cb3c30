package com.fenrevio.basementor.constants.enums.produto;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;

/**
 * Dynamic options of a product, stored as codigo/valor rows. Yes/no options hold 0 or 1. The product options
 * are not grouped in sections, so getSection gives null.
 */
public enum EnumConstProdutoOpcoesOp implements EnumOpDinamicasInterface {

    RESERVAR_ESTOQUE_FATURAR_PRODUTO_DV("Reservar o estoque ao faturar o produto", Short.class, "0");

    private final String descricao;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstProdutoOpcoesOp(String descricao, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    /**
     * Key of the option, stored with its value in the options table.
     */
    public String getCodigo() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }

    public Class<?> getTipo() {
        return tipo;
    }

    public String getDefValue() {
        return defValue;
    }

    public EnumOpSectionDinamicasInterface getSection() {
        return null;
    }
}
