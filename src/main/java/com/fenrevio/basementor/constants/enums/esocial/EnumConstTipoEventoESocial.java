package com.fenrevio.basementor.constants.enums.esocial;


public enum EnumConstTipoEventoESocial {

    AFASTAMENTO_TEMPORARIO(0, "Afastamento temporario"),
    ALTERACAO_CONTRATO_TRABALHO(1, "Alteracao contrato trabalho"),
    ALTERACAO_DADOS_CADASTRAIS_COLABORADOR(2, "Alteracao dados cadastrais colaborador"),
    CADASTRAMENTO_INICIAL_VINC_ADMISSAO_INGRESSO_TRAB(3, "Cadastramento inicial vinc admissao ingresso trab"),
    COMUNICACAO_ACIDENTE_TRABALHO(4, "Comunicacao acidente trabalho"),
    CONDICOES_AMBIENTAIS_TRABALHO(5, "Condicoes ambientais trabalho"),
    DESLIGAMENTO(6, "Desligamento"),
    EXAME_TOXICOLOGICO(7, "Exame toxicologico"),
    EXCLUSAO_EVENTOS(8, "Exclusao eventos"),
    FECHAMENTO_EVENTOS_PERIODICOS(9, "Fechamento eventos periodicos"),
    INFORMACOES_COMP_EVENTOS_PERIODICOS(10, "Informacoes comp eventos periodicos"),
    INFO_TRIBUTOS_DECORRENTES_PROCESSO_TRAB(11, "Info tributos decorrentes processo trab"),
    MONITORAMENTO_SAUDE_TRABALHADOR(12, "Monitoramento saude trabalhador"),
    PAGAMENTO_RENDIMENTOS_TRABALHO(13, "Pagamento rendimentos trabalho"),
    PROCESSO_TRABALHISTA(14, "Processo trabalhista"),
    REABERTURA_EVENTOS_PERIODICOS(15, "Reabertura eventos periodicos"),
    REINTEGRACAO(16, "Reintegracao"),
    REMUNERACAO_TRABALHADOR_VINC_REGIME_GERAL_PREV_SOCIAL(17, "Remuneracao trabalhador vinc regime geral prev social"),
    TABELA_ESTABELECIMENTOS_OBRAS_UNIDADES(18, "Tabela estabelecimentos obras unidades"),
    TABELA_LOTACOES_TRIBUTARIAS(19, "Tabela lotacoes tributarias"),
    TABELA_PROCESSOS_ADM_JUDICIAIS(20, "Tabela processos adm judiciais"),
    TRABALHADOR_SEM_VINCULO_TERMINO(21, "Trabalhador sem vinculo termino"),
    TRABALHADOR_SEM_VINC_EMPREGO_INICIO(22, "Trabalhador sem vinc emprego inicio");

    public final short value;
    private final String descricao;

    EnumConstTipoEventoESocial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Double getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public long getValue() {
        // DRAFT-BODY
        return 0;
    }
}
