/*
 * Credit figures of a group of people: credit limit and available limit, open and overdue
 * balances, cheque totals, and the release date, deadline and validity days of the limit.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.GrupoPessoas;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EstatisticasGrupoPessoas {

    private Double chequesDevolvidos;
    private Double chequesNaoCompensados;
    private Date dataLiberacao;
    private Date dataLimite;
    private Integer diasValidade;
    private GrupoPessoas grupoPessoas;
    private Double limiteCredito;
    /**
     * Unlike the other amounts, this is held as text.
     */
    private String limiteCreditoFinanceiro;
    private Double limiteDisponivel;
    private Double saldoAberto;
    private Double saldoVencido;

    /**
     * Only the group is set; every figure stays null until filled.
     */
    public EstatisticasGrupoPessoas(GrupoPessoas grupoPessoas) {
        this.grupoPessoas = grupoPessoas;
    }

    public EstatisticasGrupoPessoas() {
    }
}
