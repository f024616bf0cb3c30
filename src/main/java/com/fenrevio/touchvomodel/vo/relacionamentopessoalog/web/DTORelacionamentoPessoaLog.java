/*
 * Log entry of a relationship, holding scheduling and inclusion dates, two user links,
 * production-order event links, a collaborator and the time spent.
 */
package com.fenrevio.touchvomodel.vo.relacionamentopessoalog.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORelacionamentoPessoaLog {

    private Long identificador;
    private Date dataAgendamento;
    private Long faseProdutivaEquipIdentificador;
    private Short finalizado;
    private String observacao;
    private Long usuarioIdentificador;
    private Long usuarioAgendamentoIdentificador;
    private Date dataInclusao;
    private Date dataInicial;
    private Long eventoOSProdIdentificador;
    private Long eventoOsProdSobEncIdentificador;
    private Long relacionamentoPessoaIdentificador;
    /**
     * tempoDispendiado is stored as given; this class does not compute it from dataInicial or any
     * other date.
     */
    private Double tempoDispendiado;
    private Long colaboradorIdentificador;
}
