/*
 * PCP options stored as codigo/valor rows; each constant names its label, a section in
 * EnumConstOpcoesPCPSections, a value type and a default kept as text. All nineteen constants are
 * Short-typed and most belong to APONTAMENTO. getCodigo returns name(), so the identifier is the
 * stored key.
 */
package com.fenrevio.basementor.constants.enums.opcoespcp;

import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;

/**
 * Dynamic production planning and control options (opções de PCP), stored as codigo/valor rows. Yes/no
 * options hold 0 or 1.
 */
public enum EnumConstOpcoesPCPOP implements EnumOpDinamicasInterface {

    APONTAR_EQUIPAMENTOS("Apontar equipamentos", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    FECHAR_AUTO_EVT_ANT("Fechar automaticamente o evento anterior", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    INFORMAR_CONFIGURACAO_ATIVO("Informar a configuração do ativo", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    INFORMAR_CLASSIFICACAO_EVENTO("Informar a classificação do evento", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    VALIDAR_COLABORADOR("Validar o colaborador", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    /**
     * The only option defaulting to "1"; every other constant here defaults to "0".
     */
    PERMITIR_APONTAMENTO("Permitir apontamento", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "1"),
    /**
     * This and the next option are the only ones in the ORDEM_SERVICO section.
     */
    PERMITIR_ABERTURA_OS("Permitir abertura de ordem de serviço", EnumConstOpcoesPCPSections.ORDEM_SERVICO, Short.class, "0"),
    PERMITIR_FECHAMENTO_OS("Permitir fechamento de ordem de serviço", EnumConstOpcoesPCPSections.ORDEM_SERVICO, Short.class, "0"),
    PERMITIR_EDITAR_DATA_HORA_APONTAMENTO("Permitir editar a data e a hora do apontamento", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    PESQUISA_DINAMICA_EQUIPAMENTOS("Pesquisa dinâmica de equipamentos", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    /**
     * Its default "0" matches the case EnumConstGerarProducaoEvtSimples describes as generating
     * nothing, while that enum's constants use 1 and 2 for the event and the pre-event.
     */
    PERMITIR_APONTAMENTO_PRODUCAO("Permitir apontamento de produção", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    PERMITIR_TIPO_PRODUCAO("Permitir informar o tipo de produção", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    PERMITIR_TIPO_DEFEITO("Permitir informar o tipo de defeito", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    PERMITIR_CENTRO_ESTOQUE("Permitir informar o centro de estoque", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    PERMITIR_APONT_PROD_CONJ_PROD_PRINCIPAL("Permitir apontar a produção conjunta só pelo produto principal", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    NAO_PERMITIR_NOVO_APONTAMENTO_ANTERIOR_ABERTO("Não permitir novo apontamento com o anterior em aberto", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    DESCONTAR_HORA_REPOUSO_APONTAMENTO("Descontar as horas de repouso do apontamento", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    RESPEITAR_EMPRESA_OS_APONTAMENTO("Respeitar a empresa da ordem de serviço no apontamento", EnumConstOpcoesPCPSections.APONTAMENTO, Short.class, "0"),
    /**
     * Sole option in the ROTEIRO section; the semicolon after it ends the constant list before the
     * fields.
     */
    ROT_PRODUCAO_FORM_PRODUTOS_PLAN_PROD("Roteiro de produção pela formulação dos produtos no planejamento", EnumConstOpcoesPCPSections.ROTEIRO, Short.class, "0");

    private final String descricao;
    private final EnumConstOpcoesPCPSections section;
    private final Class<?> tipo;
    /**
     * Default as a string, e.g. "1" for PERMITIR_APONTAMENTO; this enum does no conversion of it
     * to the type in tipo.
     */
    private final String defValue;

    EnumConstOpcoesPCPOP(String descricao, EnumConstOpcoesPCPSections section, Class<?> tipo, String defValue) {
        this.descricao = descricao;
        this.section = section;
        this.tipo = tipo;
        this.defValue = defValue;
    }

    public EnumConstOpcoesPCPSections getSection() {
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
        // Renaming a constant changes the key, so rows stored under the old name are no longer
        // found under the new one.
        return name();
    }

    public String getDescricao() {
        return descricao;
    }
}
