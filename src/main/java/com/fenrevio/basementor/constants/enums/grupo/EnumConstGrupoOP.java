package com.fenrevio.basementor.constants.enums.grupo;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic options of a user group, stored as codigo/valor rows.
 */
public enum EnumConstGrupoOP implements EnumOpDinamicasInterface {

    ;

    private final String descricao;
    private final EnumConstGrupoSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstGrupoOP(String descricao, EnumConstGrupoSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstGrupoSections getSection() {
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
