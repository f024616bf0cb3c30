package com.fenrevio.basementor.constants.enums.opcoescompra;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic purchase and supply options (opções de compras e suprimentos), stored as codigo/valor rows.
 */
public enum EnumOpcoesComprasOp implements EnumOpDinamicasInterface {

    ;

    private final String descricao;
    private final EnumConstOpComprasOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumOpcoesComprasOp(String descricao, EnumConstOpComprasOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpComprasOpSections getSection() {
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
