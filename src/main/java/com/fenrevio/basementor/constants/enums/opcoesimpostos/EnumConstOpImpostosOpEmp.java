/*
 * Tax options kept per company as codigo/valor rows. Each constant carries a label, a section in
 * EnumConstOpImpostosOpEmpSections, a value type and a default kept as text. The code comes from
 * name(), so the constant's identifier is the stored key.
 */
package com.fenrevio.basementor.constants.enums.opcoesimpostos;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic tax options per company, stored as codigo/valor rows.
 */
public enum EnumConstOpImpostosOpEmp implements EnumOpDinamicasInterface {

    /**
     * Short-typed option in the ICMS ST section whose default is the text "0", not a number.
     */
    EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS("Embutir o IPI e as outras despesas na base do ICMS ST", EnumConstOpImpostosOpEmpSections.ICMS_ST, Short.class, "0");

    private final String descricao;
    private final EnumConstOpImpostosOpEmpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstOpImpostosOpEmp(String descricao, EnumConstOpImpostosOpEmpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpImpostosOpEmpSections getSection() {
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
        // Renaming a constant changes its key, so rows saved under the old name no longer match.
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
