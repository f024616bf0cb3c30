/*
 * Holds a pre-event: many nullable Long references to records of different kinds, validity dates,
 * a hash string, Short flags and descriptive strings. This class requires no field, so readers
 * must null-check any reference before using it.
 */
package com.fenrevio.touchvomodel.vo.esocpreevento.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocPreEvento {

    private Long identificador;
    private Long admissaoPreLiminarIdentificador;
    private Long afastamentoColaboradorIdentificador;
    private Long aquisicaoProducaoRuralIdentificador;
    /**
     * Kept as a String; nothing here computes it from the other fields.
     */
    private String codigoHashPreEvento;
    private Long colaboradorIdentificador;
    private Long condicoesIdentificador;
    private Long convocacaoIdentificador;
    private Date dataCadastro;
    /**
     * dataFimVal and dataInicioVal are independent Dates, and their order is not checked here.
     */
    private Date dataFimVal;
    private Date dataInicioVal;
    private String descricaoEntidade;
    private Long emissaoAvisoIdentificador;
    private Long empresaIdentificador;
    private Long empresaRHIdentificador;
    private Long esocCadastroReintegracaoIdentificador;
    private Long esocEventoIdentificador;
    private Long esocFechamentoFolhaIdentificador;
    private String esocPagamentoContigencia;
    private Long esocS1200Identificador;
    private Long esocS1210Identificador;
    private Long estabelecimentoIdentificador;
    /**
     * eventoAnteriorIdentificador and eventoPosteriorIdentificador are plain Longs, and nothing
     * here keeps the two ends of a link consistent between records.
     */
    private Long eventoAnteriorIdentificador;
    private Long eventoPosteriorIdentificador;
    private Short eventoProdRestritaProducao;
    private Short eventoRetificacao;
    private Long exclusaoEventosIdentificador;
    private Long fechamentoEventosIdentificador;
    private Long feriasColaboradorIdentificador;
    private Short formaGeracao;
    private Long funcaoIdentificador;
    private String identificacaoEntidade;
    private Long infoHorarioIdentificador;
    private Long lancamentoAtestadoIdentificador;
    private Long lotacaoTrbutariaIdentificador;
    private Long monitoramentoIdentificador;
    private Long reaberturaEventosIdentificador;
    private Long recisaoIdentificador;
    private Long suspensaoFeriasIdentificador;
    private Long tabelaProcessoIdentificador;
    private Long terminoTsvIdentificador;
    private Long tipoCalculoIdentificador;
    private Short tipoEvento;
    private Long tipoEventoEsocialIdentificador;
    private Long transferenciaColaboradorIdentificador;
    private Long usuarioIdentificador;
    private Long catIdentificador;
    private String classeEntidade;
    private Short desativarEnvio;
    private Long exameToxicologicoIdentificador;
    private Long folhaComplementarIdentificador;
    private Long infoTributosDecorrentesProcessoTrabIdentificador;
    private Long movimentoFolhaRecisaoIdentificador;
    private String numeroReciboRetificado;
    private Long processoTrabalhistaIdentificador;
    /**
     * The only Double field. Like the wrappers above it is null until set, so unboxing it without
     * a check throws NullPointerException.
     */
    private Double salarioColaborador;
}
