/*
 * Holds the nine settings of a Santander payments workspace, all in the BANCO section of
 * EnumConstWorkspaceOpSections. Eight are Short flags defaulting to "0"; WORKSPACE_TYPE is a
 * String with no default. getCodigo returns the constant name as the key each setting is stored
 * under.
 */
package com.fenrevio.basementor.constants.enums.workspacebanco.santander.pagamento.bancos;

import com.fenrevio.basementor.constants.enums.workspacebanco.EnumConstWorkspaceOpSections;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Settings of a Santander payments workspace, copied from and sent to the bank's workspace API. Flags hold
 * "1" (active) or "0".
 */
public enum EnumConstWorkspaceSantanderPagOp implements EnumOpDinamicasInterface {

    /**
     * The flags share the same shape: tipo Short, default "0". They differ only in the constant
     * name, which is the key, and the label.
     */
    BANK_BARCODE_PAYMENTS_ACTIVE("Pagamento de códigos de barras ativo", EnumConstWorkspaceOpSections.BANCO, Short.class, "0"),
    BANK_SLIP_AVAILABLE_PAYMENTS_DDA_ACTIVE("Consulta de boletos DDA ativa", EnumConstWorkspaceOpSections.BANCO, Short.class, "0"),
    BANK_PIX_PAYMENTS_ACTIVE("Pagamentos Pix ativos", EnumConstWorkspaceOpSections.BANCO, Short.class, "0"),
    BANK_SLIP_PAYMENTS_ACTIVE("Pagamento de boletos ativo", EnumConstWorkspaceOpSections.BANCO, Short.class, "0"),
    BANK_TAXES_PAYMENTS_ACTIVE("Pagamento de tributos ativo", EnumConstWorkspaceOpSections.BANCO, Short.class, "0"),
    BANK_TRANSFERS_PAYMENTS_ACTIVE("Transferências ativas", EnumConstWorkspaceOpSections.BANCO, Short.class, "0"),
    BANK_VEHICLE_PAYMENTS_ACTIVE("Pagamento de débitos de veículos ativo", EnumConstWorkspaceOpSections.BANCO, Short.class, "0"),
    BANK_SLIP_WEBHOOK_PAYMENTS_DDA_ACTIVE("Webhook de boletos DDA ativo", EnumConstWorkspaceOpSections.BANCO, Short.class, "0"),
    /**
     * This is the only String-typed setting and the only one whose default is null. Unlike the
     * flags, it has no fallback text.
     */
    WORKSPACE_TYPE("Tipo do workspace", EnumConstWorkspaceOpSections.BANCO, String.class, null);

    private final String descricao;
    private final EnumConstWorkspaceOpSections section;
    private final Class<?> tipo;
    /**
     * The default is text for both types, so callers converting to tipo get "0" for the flags and
     * null for WORKSPACE_TYPE.
     */
    private final String defValue;

    EnumConstWorkspaceSantanderPagOp(String descricao, EnumConstWorkspaceOpSections section, Class<?> tipo, String defValue) {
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
        // Keys come from name(), for example BANK_PIX_PAYMENTS_ACTIVE, so renaming a constant
        // changes its stored key.
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
