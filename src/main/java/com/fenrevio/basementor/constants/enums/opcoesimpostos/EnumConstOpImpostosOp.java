package com.fenrevio.basementor.constants.enums.opcoesimpostos;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic tax options (opções de impostos), stored as codigo/valor rows.
 */
public enum EnumConstOpImpostosOp implements EnumOpDinamicasInterface {

    ;

    private final String descricao;
    private final EnumConstOpImpostosOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstOpImpostosOp(String descricao, EnumConstOpImpostosOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpImpostosOpSections getSection() {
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
