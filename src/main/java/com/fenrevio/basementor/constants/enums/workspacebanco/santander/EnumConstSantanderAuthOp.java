/*
 * Declares the two credential options of a Santander workspace. Both are String-typed, have no
 * default, and sit in the CREDENCIAIS section of EnumConstWorkspaceAuthSections. getCodigo gives
 * the constant name as the row key.
 */
package com.fenrevio.basementor.constants.enums.workspacebanco.santander;

import com.fenrevio.basementor.constants.enums.workspacebanco.EnumConstWorkspaceAuthSections;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Authentication settings of a Santander workspace (API client credentials), stored as codigo/valor rows.
 */
public enum EnumConstSantanderAuthOp implements EnumOpDinamicasInterface {

    /**
     * Both credentials have a null default. This enum therefore supplies no fallback value, so a
     * workspace without a stored row has no credential from here.
     */
    CLIENT_ID("Client ID da aplicação no Santander", EnumConstWorkspaceAuthSections.CREDENCIAIS, String.class, null),
    CLIENT_SECRET("Client secret da aplicação no Santander", EnumConstWorkspaceAuthSections.CREDENCIAIS, String.class, null);

    private final String descricao;
    private final EnumConstWorkspaceAuthSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstSantanderAuthOp(String descricao, EnumConstWorkspaceAuthSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstWorkspaceAuthSections getSection() {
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
        // The keys are CLIENT_ID and CLIENT_SECRET exactly as written; renaming a constant changes
        // the key of the stored credential.
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
