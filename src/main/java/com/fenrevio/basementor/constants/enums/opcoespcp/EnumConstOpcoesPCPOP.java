package com.fenrevio.basementor.constants.enums.opcoespcp;


public enum EnumConstOpcoesPCPOP {

    APONTAR_EQUIPAMENTOS(0, "Apontar equipamentos"),
    DESCONTAR_HORA_REPOUSO_APONTAMENTO(1, "Descontar hora repouso apontamento"),
    FECHAR_AUTO_EVT_ANT(2, "Fechar auto evt ant"),
    INFORMAR_CLASSIFICACAO_EVENTO(3, "Informar classificacao evento"),
    INFORMAR_CONFIGURACAO_ATIVO(4, "Informar configuracao ativo"),
    NAO_PERMITIR_NOVO_APONTAMENTO_ANTERIOR_ABERTO(5, "Nao permitir novo apontamento anterior aberto"),
    PERMITIR_ABERTURA_OS(6, "Permitir abertura os"),
    PERMITIR_APONTAMENTO(7, "Permitir apontamento"),
    PERMITIR_APONTAMENTO_PRODUCAO(8, "Permitir apontamento producao"),
    PERMITIR_APONT_PROD_CONJ_PROD_PRINCIPAL(9, "Permitir apont prod conj prod principal"),
    PERMITIR_CENTRO_ESTOQUE(10, "Permitir centro estoque"),
    PERMITIR_EDITAR_DATA_HORA_APONTAMENTO(11, "Permitir editar data hora apontamento"),
    PERMITIR_FECHAMENTO_OS(12, "Permitir fechamento os"),
    PERMITIR_TIPO_DEFEITO(13, "Permitir tipo defeito"),
    PERMITIR_TIPO_PRODUCAO(14, "Permitir tipo producao"),
    PESQUISA_DINAMICA_EQUIPAMENTOS(15, "Pesquisa dinamica equipamentos"),
    RESPEITAR_EMPRESA_OS_APONTAMENTO(16, "Respeitar empresa os apontamento"),
    ROT_PRODUCAO_FORM_PRODUTOS_PLAN_PROD(17, "Rot producao form produtos plan prod"),
    VALIDAR_COLABORADOR(18, "Validar colaborador");

    public final short value;
    private final String descricao;

    EnumConstOpcoesPCPOP(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
