/*
 * Declares stock options, each with a label, a section from EnumConstOpEstoqueOpSections, the Java
 * type of its stored value and a default kept as text. All five constants are typed Short with
 * default "0", so by the yes/no rule in the header each one starts switched off. getCodigo returns
 * the constant's name, which serves as the key of the stored row.
 */
package com.fenrevio.basementor.constants.enums.opcoesestoque;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic stock options (opções de estoque), stored as codigo/valor rows. Yes/no options hold 0 or 1.
 */
public enum EnumConstOpEstoqueOp implements EnumOpDinamicasInterface {

    /**
     * The section argument decides where an option is grouped. COMPRAS, INVENTARIO and
     * TRANSFERENCIA each hold one option here, and PEDIDO_ALMOXARIFADO holds two.
     */
    UNIFICAR_ITENS_NECESSIDADE_COTACAO("Unificar na cotação os itens iguais das necessidades", EnumConstOpEstoqueOpSections.COMPRAS, Short.class, "0"),
    AGRUPAR_ITENS_PED_ALMOX_PR_IGUAIS("Agrupar os itens de produtos iguais do pedido de almoxarifado", EnumConstOpEstoqueOpSections.PEDIDO_ALMOXARIFADO, Short.class, "0"),
    PERMITE_PEDIDO_ALMOX_COM_QTD_MAIOR_QUE_ESTOQUE_DISPONIVEL("Permitir pedido de almoxarifado com quantidade maior que o estoque disponível", EnumConstOpEstoqueOpSections.PEDIDO_ALMOXARIFADO, Short.class, "0"),
    SUBSTITUIR_QTD_FINAL_POR_ULT_CONT_ADICIONADA("Substituir a quantidade final pela última contagem adicionada", EnumConstOpEstoqueOpSections.INVENTARIO, Short.class, "0"),
    VALIDAR_PERMISSAO_USUARIO_CENTRO_ESTOQUE_TRANSF("Validar a permissão do usuário nos centros de estoque da transferência", EnumConstOpEstoqueOpSections.TRANSFERENCIA, Short.class, "0");

    private final String descricao;
    private final EnumConstOpEstoqueOpSections section;
    /**
     * tipo is the class of the option's value, and defValue holds the default as a String. For
     * these Short options, "0" stands for the number 0, that is "no".
     */
    private final Class<?> tipo;
    private final String defValue;

    EnumConstOpEstoqueOp(String descricao, EnumConstOpEstoqueOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpEstoqueOpSections getSection() {
        return section;
    }

    public Class<?> getTipo() {
        return tipo;
    }

    public String getDefValue() {
        return defValue;
    }

    /**
     * Key of the option, stored with its value in the options table.
     */
    public String getCodigo() {
        // The key comes from the constant name, so renaming a constant changes the key under which
        // its value is stored and read.
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
