/*
 * Mobile options meant to be stored as codigo/valor rows, each with a label, a section from
 * EnumConstOpMobileOpSections, a value type and a textual default.
 */
package com.fenrevio.basementor.constants.enums.opcoesmobile;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic mobile options, stored as codigo/valor rows.
 */
public enum EnumConstOpMobileOp implements EnumOpDinamicasInterface {

    /**
     * The lone semicolon declares no constants, so values() is empty and the constructor and
     * getters are not reached until a constant is added here.
     */
    ;

    private final String descricao;
    private final EnumConstOpMobileOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstOpMobileOp(String descricao, EnumConstOpMobileOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpMobileOpSections getSection() {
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
