/*
 * Flat response for a person's ticket: its protocol number, subject and solution, and its node and
 * request origin by identifier and description. It also holds current and expected versions, the
 * relationship, expected-completion, completion and update dates, and finalizado as a Short flag.
 */
package com.fenrevio.touchvomodel.temp.centralticketstouch;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORelPessoaTouchRes {

    private String assunto;
    private Date dataAtualizacao;
    private Date dataFinalizacao;
    private Date dataPrevFinalizacao;
    private Date dataRelacionamento;
    private Short finalizado;
    private Long identificador;
    private String nodoDescricao;
    private Long nodoIdentificador;
    private Long nrProtocolo;
    private String procedenciaSolicitacaoContatoDescricao;
    private Long procedenciaSolicitacaoContatoIdentificador;
    private String solucao;
    private Long versaoAtual;
    private Long versaoPrevDispon;

    public DTORelPessoaTouchRes() {
    }
}
