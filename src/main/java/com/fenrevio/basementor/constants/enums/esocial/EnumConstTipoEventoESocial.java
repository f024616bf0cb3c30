/*
 * Lists the eSocial event types the program handles, each keyed by its S- event number held as a
 * long, with a label that repeats the number after the S- prefix. The constants are declared in
 * ascending number order, 1000 to 3000, so values() yields them in that order. getValue returns
 * the number as a primitive long and getEnumId returns the same number boxed as a Long.
 */
package com.fenrevio.basementor.constants.enums.esocial;

/**
 * eSocial event types; the value is the event number, the identifier of the TipoEventoEsocial row.
 */
public enum EnumConstTipoEventoESocial {

    /**
     * The 1000 to 1070 entries are the table events that describe the employer and its registers.
     */
    INFORMACOES_EMPREGADOR(1000L, "S-1000 - Informações do empregador/contribuinte/órgão público"),
    TABELA_ESTABELECIMENTOS_OBRAS_UNIDADES(1005L, "S-1005 - Tabela de estabelecimentos, obras ou unidades de órgãos públicos"),
    TABELA_LOTACOES_TRIBUTARIAS(1020L, "S-1020 - Tabela de lotações tributárias"),
    TABELA_PROCESSOS_ADM_JUDICIAIS(1070L, "S-1070 - Tabela de processos administrativos/judiciais"),
    /**
     * Seven numbers here (1200, 1210, 1280, 2200, 2220, 2299 and 2399) also appear in
     * EnumConstRegistroESocial with the same labels. There, getEnumId returns a Short rather than
     * a Long.
     */
    REMUNERACAO_TRABALHADOR_VINC_REGIME_GERAL_PREV_SOCIAL(1200L, "S-1200 - Remuneração de trabalhador vinculado ao RGPS"),
    PAGAMENTO_RENDIMENTOS_TRABALHO(1210L, "S-1210 - Pagamentos de rendimentos do trabalho"),
    INFORMACOES_COMP_EVENTOS_PERIODICOS(1280L, "S-1280 - Informações complementares aos eventos periódicos"),
    /**
     * 1298 reopens and 1299 closes the periodic events of a period.
     */
    REABERTURA_EVENTOS_PERIODICOS(1298L, "S-1298 - Reabertura dos eventos periódicos"),
    FECHAMENTO_EVENTOS_PERIODICOS(1299L, "S-1299 - Fechamento dos eventos periódicos"),
    /**
     * From 2200 to 2501 the entries are the non-periodic events about a worker's bond, health,
     * leave, termination and labour lawsuits.
     */
    CADASTRAMENTO_INICIAL_VINC_ADMISSAO_INGRESSO_TRAB(2200L, "S-2200 - Cadastramento inicial do vínculo e admissão/ingresso de trabalhador"),
    ALTERACAO_DADOS_CADASTRAIS_COLABORADOR(2205L, "S-2205 - Alteração de dados cadastrais do trabalhador"),
    ALTERACAO_CONTRATO_TRABALHO(2206L, "S-2206 - Alteração de contrato de trabalho"),
    COMUNICACAO_ACIDENTE_TRABALHO(2210L, "S-2210 - Comunicação de acidente de trabalho"),
    MONITORAMENTO_SAUDE_TRABALHADOR(2220L, "S-2220 - Monitoramento da saúde do trabalhador"),
    EXAME_TOXICOLOGICO(2221L, "S-2221 - Exame toxicológico do motorista profissional empregado"),
    AFASTAMENTO_TEMPORARIO(2230L, "S-2230 - Afastamento temporário"),
    CONDICOES_AMBIENTAIS_TRABALHO(2240L, "S-2240 - Condições ambientais do trabalho - agentes nocivos"),
    REINTEGRACAO(2298L, "S-2298 - Reintegração/outros provimentos"),
    DESLIGAMENTO(2299L, "S-2299 - Desligamento"),
    TRABALHADOR_SEM_VINC_EMPREGO_INICIO(2300L, "S-2300 - Trabalhador sem vínculo de emprego/estatutário - início"),
    TRABALHADOR_SEM_VINCULO_TERMINO(2399L, "S-2399 - Trabalhador sem vínculo de emprego/estatutário - término"),
    PROCESSO_TRABALHISTA(2500L, "S-2500 - Processo trabalhista"),
    INFO_TRIBUTOS_DECORRENTES_PROCESSO_TRAB(2501L, "S-2501 - Informações dos tributos decorrentes de processo trabalhista"),
    /**
     * 3000 deletes an event that was already sent.
     */
    EXCLUSAO_EVENTOS(3000L, "S-3000 - Exclusão de eventos");

    public final long value;
    private final String descricao;

    EnumConstTipoEventoESocial(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public long getValue() {
        return value;
    }

    public Long getEnumId() {
        return value;
    }
}
