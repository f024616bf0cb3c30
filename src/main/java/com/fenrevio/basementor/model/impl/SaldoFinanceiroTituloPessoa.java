/*
 * Breakdown of one financial title's balance for a person: due date, title and operation amounts,
 * settlements and renegotiation settlements, discounts, interest and late interest, fine, bank
 * charges, taxes, and the gross and net balance.
 */
package com.fenrevio.basementor.model.impl;

import java.sql.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoFinanceiroTituloPessoa {

    /**
     * Typed as java.sql.Date, a subclass of java.util.Date; a plain java.util.Date must be
     * converted before it can be assigned here.
     */
    private Date dataVencTitulo;
    private Long idPessoa;
    private Long idTitulo;
    private String nomePessoa;
    private Double valorAtMonetaria;
    private Double valorBaixa;
    private Double valorBaixaRenegociacao;
    private Double valorCofins;
    private Double valorContribSocial;
    private Double valorDescAdian;
    private Double valorDescFinanceiro;
    private Double valorDesconto;
    private Double valorDespBancPaga;
    private Double valorDespBancRec;
    private Double valorJuros;
    private Double valorJurosAtraso;
    private Double valorMulta;
    private Double valorOperacao;
    private Double valorPis;
    private Double valorSaldo;
    private Double valorSaldoLiquido;
    private Double valorTitulo;

    public SaldoFinanceiroTituloPessoa() {
    }
}
