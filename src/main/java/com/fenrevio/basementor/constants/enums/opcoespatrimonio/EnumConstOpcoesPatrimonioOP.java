package com.fenrevio.basementor.constants.enums.opcoespatrimonio;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic fixed-asset options (opções de patrimônio), stored as codigo/valor rows.
 */
public enum EnumConstOpcoesPatrimonioOP implements EnumOpDinamicasInterface {

    ;

    private final String descricao;
    private final EnumConstOpcoesPatrimonioSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstOpcoesPatrimonioOP(String descricao, EnumConstOpcoesPatrimonioSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpcoesPatrimonioSections getSection() {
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
