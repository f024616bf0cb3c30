/*
 * Credit and billing statistics of one person. They cover open, overdue and upcoming title
 * balances, credit limits and what remains available, advance balances, cheque totals, average and
 * largest delay, protest counts, and the first, last and largest invoice. The person may also be
 * linked to a customer or a taker/provider.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EstatisticasPessoa {

    private Cliente cliente;
    private Date dataLiberacao;
    private Integer diasVigorLimite;
    private Pessoa pessoa;
    private Double saldoDevedor;
    private Double saldoTitulosAVencer;
    private Double saldoTitulosAbertos;
    private Double saldoTitulosVencidosAbertos;
    private Double valorChequesDevolvidos;
    private Double valorChequesNaoCompensados;
    private Double valorLimiteCredito;
    private Double valorLimiteCreditoFinanceiro;
    private Double valorPedidosAbertos;
    private Double atrasoMedio;
    private Date dataValidadeLimite;
    private Double maiorAtraso;
    /**
     * maiorFatura, primeiraFatura and ultimaFatura share the invoice summary type, so each holds
     * date, number, series and value.
     */
    private DadosEstatisticosFaturamento maiorFatura;
    private Long numTitulosCartorio;
    private Long numTitulosProtestados;
    private Double porcentagem;
    private DadosEstatisticosFaturamento primeiraFatura;
    private Double saldoAntecipadoPagar;
    private Double saldoAntecipadoReceber;
    private Double saldoTitulosVencidosAbertosCarencia;
    private TomadorPrestadorRps tomadorPrestadorRPS;
    private DadosEstatisticosFaturamento ultimaFatura;
    private Double valorLimiteDisponivel;
    private Double valorLimiteDisponivelFinanceiro;
    private Double valorMedioPedido;
    private Double valorTotalTitulos;
    private Double valorTotalTitulosAntecPag;
    private Double valorTotalTitulosAntecRec;

    /**
     * Only pessoa is set. Every figure stays null rather than zero, so readers must handle null.
     */
    public EstatisticasPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public EstatisticasPessoa() {
    }
}
