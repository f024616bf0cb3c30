/*
 * Declares an option set for receivables workspaces with an empty constant list, so values()
 * returns an empty array. The fields, constructor and getters follow the same layout as
 * EnumConstWorkspacePagOp.
 */
package com.fenrevio.basementor.constants.enums.workspacebanco.santander.recebimento;

import com.fenrevio.basementor.constants.enums.workspacebanco.EnumConstWorkspaceOpSections;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * ERP options of a receivables workspace, stored as codigo/valor rows.
 */
public enum EnumConstWorkspaceRecOp implements EnumOpDinamicasInterface {

    /**
     * An enum with no constants still needs this semicolon before its fields; without it the enum
     * does not compile.
     */
    ;

    private final String descricao;
    private final EnumConstWorkspaceOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    /**
     * A constant added here must supply a label, a section (ERP or BANCO), a value type and a text
     * default, which may be null.
     */
    EnumConstWorkspaceRecOp(String descricao, EnumConstWorkspaceOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstWorkspaceOpSections getSection() {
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
