/*
 * Describes each dynamic option of a billing wallet: its label, the section it belongs to, the
 * Java type its stored text stands for, and a default. getCodigo returns the constant name, so
 * renaming a constant changes the key it is saved under, and values kept under the old name no
 * longer match it. None of the five options has a default, so every defValue is null.
 */
package com.fenrevio.basementor.constants.enums.carteiracobranca;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic options of a billing wallet (carteira de cobrança), stored as codigo/valor rows.
 */
public enum EnumConstOpCartCobrancaOp implements EnumOpDinamicasInterface {

    CODIGO_CARTEIRA_PARCEIRO("Código da carteira no banco parceiro", EnumConstOpCartCobrancaOpSections.CONVENIO, String.class, null),
    NUMERO_CONVENIO_PARCEIRO("Número do convênio no banco parceiro", EnumConstOpCartCobrancaOpSections.CONVENIO, String.class, null),
    /**
     * Stored as text; its choices are the ids from EnumConstOpCartCobTpProtestoOp.getEnumId, for
     * example "1" for protesting in calendar days.
     */
    TIPO_PROTESTO("Tipo de protesto", EnumConstOpCartCobrancaOpSections.PROTESTO_BAIXA, String.class, null),
    /**
     * Both day counts are typed as Integer, so their stored text stands for a whole number.
     */
    DIAS_PROTESTO("Dias para protesto", EnumConstOpCartCobrancaOpSections.PROTESTO_BAIXA, Integer.class, null),
    DIAS_BAIXA_BOLETO_BANCO("Dias para baixa do boleto pelo banco", EnumConstOpCartCobrancaOpSections.PROTESTO_BAIXA, Integer.class, null);

    private final String descricao;
    private final EnumConstOpCartCobrancaOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    EnumConstOpCartCobrancaOp(String descricao, EnumConstOpCartCobrancaOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpCartCobrancaOpSections getSection() {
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
