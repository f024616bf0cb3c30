package com.fenrevio.basementor.constants.enums.opcoesvendas;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic sales options (opções de vendas), stored as codigo/valor rows.
 */
public enum EnumConstOpVendasOp implements EnumOpDinamicasInterface {

    ;

    private final String descricao;
    private final EnumConstOpVendasOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstOpVendasOp(String descricao, EnumConstOpVendasOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpVendasOpSections getSection() {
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
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
