/*
 * Balance of one value account on a date: the balance, the previous balance, and credits and
 * debits, each also kept as separate movement and transfer figures.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.ContaValores;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoContaValores {

    /**
     * Every amount starts null.
     */
    private Double valor;
    private Double valorSaldoAnterior;
    private ContaValores conta;
    private Date dataSaldo;
    private Double valorCredito;
    private Double valorCreditoMov;
    private Double valorCreditoTransf;
    private Double valorDebito;
    private Double valorDebitoMov;
    private Double valorDebitoTransf;

    public SaldoContaValores() {
    }
}
