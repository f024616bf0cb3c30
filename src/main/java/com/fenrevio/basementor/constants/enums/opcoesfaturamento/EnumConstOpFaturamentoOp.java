/*
 * Declares billing options, each with a label, a section from EnumConstOpFaturamentoOpSections,
 * the Java type of its stored value and a default kept as text. Short-typed options default to
 * "0". Long-typed options hold a record identifier and default to null, so they have no value
 * until a record is chosen. getCodigo returns the constant's name as the row key.
 */
package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic billing options (opções de faturamento), stored as codigo/valor rows. Yes/no options hold 0 or 1;
 * the Long options hold the identifier of the chosen record.
 */
public enum EnumConstOpFaturamentoOp implements EnumOpDinamicasInterface {

    /**
     * Short-typed options start at "0"; under the header's yes/no rule, 0 means the behaviour is
     * off.
     */
    UTILIZAR_PERC_SEGURO_TIPO_FRETE("Utilizar o percentual de seguro do tipo de frete", EnumConstOpFaturamentoOpSections.PEDIDO, Short.class, "0"),
    ICMSST_TITULOS_PEDIDO_NF("Tratamento do ICMS ST nos títulos do pedido e da nota fiscal", EnumConstOpFaturamentoOpSections.PEDIDO, Short.class, "0"),
    TIPO_FATURAMENTO_SERVICOS_PEDIDO("Tipo de faturamento dos serviços do pedido", EnumConstOpFaturamentoOpSections.NOTA_FISCAL, Short.class, "0"),
    /**
     * This and the next three options are Long-typed with a null default. Code that reads them
     * must expect no value rather than parse a number.
     */
    NFE_IBS_CBS_TIPO_FRETE("Tipo de frete das notas de IBS/CBS sobre fretes recebidos", EnumConstOpFaturamentoOpSections.IBS_CBS, Long.class, null),
    NFE_IBS_CBS_NAT_OPERACAO_VLR_ACESS_REC("Natureza de operação das notas de IBS/CBS sobre valores acessórios recebidos", EnumConstOpFaturamentoOpSections.IBS_CBS, Long.class, null),
    FECH_OS_TIPO_FRETE("Tipo de frete da nota do fechamento de ordem de serviço", EnumConstOpFaturamentoOpSections.ORDEM_SERVICO, Long.class, null),
    FECH_OS_NAT_OPERACAO("Natureza de operação da nota do fechamento de ordem de serviço", EnumConstOpFaturamentoOpSections.ORDEM_SERVICO, Long.class, null),
    UTILIZAR_TABELA_PROMO_TABELA_BASE("Utilizar a tabela promocional sobre a tabela base", EnumConstOpFaturamentoOpSections.TABELA_PRECOS, Short.class, "0");

    private final String descricao;
    private final EnumConstOpFaturamentoOpSections section;
    private final Class<?> tipo;
    private final String defValue;

    /**
     * Every field is final and set only here, so an option's section, type and default are fixed
     * for the whole run.
     */
    EnumConstOpFaturamentoOp(String descricao, EnumConstOpFaturamentoOpSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpFaturamentoOpSections getSection() {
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
        // Renaming a constant changes its key, so rows stored under the old name would no longer
        // be found.
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
