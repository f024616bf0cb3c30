/*
 * Lists the three ERP switches of a payments workspace. Each is Short-typed, defaults to "0", and
 * belongs to the ERP section of EnumConstWorkspaceOpSections. getCodigo turns the constant name
 * into the stored key.
 */
package com.fenrevio.basementor.constants.enums.workspacebanco.santander.pagamento;

import com.fenrevio.basementor.constants.enums.workspacebanco.EnumConstWorkspaceOpSections;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * ERP options of a payments workspace, stored as codigo/valor rows ("1" switches the service on).
 */
public enum EnumConstWorkspacePagOp implements EnumOpDinamicasInterface {

    /**
     * Every default is "0", the off value. Until "1" is stored, the default describes DDA
     * consultation, collection and Pix as inactive.
     */
    ATIVAR_CONSULTA_DDA("Ativar a consulta de boletos DDA", EnumConstWorkspaceOpSections.ERP, Short.class, "0"),
    ATIVAR_COBRANCA("Ativar a cobrança", EnumConstWorkspaceOpSections.ERP, Short.class, "0"),
    ATIVAR_PIX("Ativar o Pix", EnumConstWorkspaceOpSections.ERP, Short.class, "0");

    private final String descricao;
    private final EnumConstWorkspaceOpSections section;
    private final Class<?> tipo;
    /**
     * The default is kept as text, so a reader working with tipo Short has to parse "0" or "1"
     * itself.
     */
    private final String defValue;

    EnumConstWorkspacePagOp(String descricao, EnumConstWorkspaceOpSections section, Class<?> tipo, String defValue) {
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
        // The key is the constant name, such as ATIVAR_PIX. Renaming a constant changes which
        // stored row it maps to.
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
