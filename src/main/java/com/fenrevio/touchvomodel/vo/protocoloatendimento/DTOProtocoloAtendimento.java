/*
 * Flat service-protocol record holding arrival, start and end timestamps, arrival and service
 * order, status, sector and person type, plus transfer-target fields and a link to the protocol it
 * was transferred from.
 */
package com.fenrevio.touchvomodel.vo.protocoloatendimento;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProtocoloAtendimento {

    private Long identificador;
    private Long abertEncCentroAtendIdentificador;
    private Long cartaoIdentificacaoIdentificador;
    private Date dataBaseEntradaAtend;
    private Date dataEntrada;
    private Date dataFimAtendimento;
    private Date dataInAtendimento;
    private String numeroProtocolo;
    private Integer ordemAtendimento;
    private Integer ordemChegada;
    private Long pessoaContAcessoIdentificador;
    private Long protocoloAtendimentoStatusIdentificador;
    private Long subSetorUnidadeIdentificador;
    private Long subSetorUnidadeTransfIdentificador;
    /**
     * The three tempo fields are stored Doubles that this class does not compute from the dates;
     * their unit is not fixed here.
     */
    private Double tempoEspera;
    private Long tipoPessoaIdentificador;
    private Long tipoPessoaTransfIdentificador;
    private Date dataAtendimento;
    private Long protocoloAtendimentoTransfOrigIdentificador;
    private Double tempoAtendimento;
    private Double tempoPermanencia;
}
