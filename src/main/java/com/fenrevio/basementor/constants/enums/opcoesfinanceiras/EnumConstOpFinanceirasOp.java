/*
 * Declares financial options, each with a label, a section from EnumConstOpFinanceirasOpSections,
 * the Java type of its value and a text default. Both constants sit in COBRANCA, are Short-typed
 * and default to "0", so both start switched off. getCodigo returns the constant's name, which
 * keys the stored row.
 */
package com.fenrevio.basementor.constants.enums.opcoesfinanceiras;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic financial options (opções financeiras), stored as codigo/valor rows. Yes/no options hold 0 or 1.
 */
public enum EnumConstOpFinanceirasOp implements EnumOpDinamicasInterface {

    /**
     * The first option separates collection portfolios by company. The second groups bulk
     * bank-slip e-mails by recipient.
     */
    SEPARAR_CARTEIRA_FINANCEIRA_POR_EMPRESA("Separar as carteiras de cobrança por empresa", EnumConstOpFinanceirasOpSections.COBRANCA, Short.class, "0"),
    AGRUPAR_EMAILS_DESTINATARIO_ENVIAR_BOLETO_EM_MASSA("Agrupar por destinatário os e-mails do envio de boletos em massa", EnumConstOpFinanceirasOpSections.COBRANCA, Short.class, "0");

    private final String descricao;
    private final EnumConstOpFinanceirasOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstOpFinanceirasOp(String descricao, EnumConstOpFinanceirasOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        // The fields are final and set only in this constructor, so each option's metadata is
        // fixed once the enum loads.
        this.defValue = defValue;
    }

    public EnumConstOpFinanceirasOpSections getSection() {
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
        // Renaming a constant changes this key, so values saved under the old name would no longer
        // be read.
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
