package com.fenrevio.basementor.constants.enums.empresarh;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic options of the company's HR settings (EmpresaRh), stored as codigo/valor rows.
 */
public enum EnumConstEmpresaRhOp implements EnumOpDinamicasInterface {

    CONSIDERAR_RAT_PERIODO("Considerar o RAT do período", EnumConstEmpresaRhOpSections.ENCARGOS, Short.class, "0");

    private final String descricao;
    private final EnumConstEmpresaRhOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstEmpresaRhOp(String descricao, EnumConstEmpresaRhOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstEmpresaRhOpSections getSection() {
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
