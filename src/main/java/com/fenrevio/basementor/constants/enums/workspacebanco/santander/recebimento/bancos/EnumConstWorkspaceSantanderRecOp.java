package com.fenrevio.basementor.constants.enums.workspacebanco.santander.recebimento.bancos;

import com.fenrevio.basementor.constants.enums.workspacebanco.EnumConstWorkspaceOpSections;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Settings of a Santander receivables workspace, copied from and sent to the bank's workspace API. Flags hold
 * "1" (active) or "0".
 */
public enum EnumConstWorkspaceSantanderRecOp implements EnumOpDinamicasInterface {

    BANK_SLIP_WEBHOOK_ACTIVE("Webhook de boletos ativo", EnumConstWorkspaceOpSections.BANCO, Short.class, "0"),
    BANK_PIX_WEBHOOK_ACTIVE("Webhook de Pix ativo", EnumConstWorkspaceOpSections.BANCO, Short.class, "0"),
    BANK_WORKSPACE_TYPE("Tipo do workspace", EnumConstWorkspaceOpSections.BANCO, String.class, null);

    private final String descricao;
    private final EnumConstWorkspaceOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstWorkspaceSantanderRecOp(String descricao, EnumConstWorkspaceOpSections section, Class<?> tipo, String defValue) {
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
