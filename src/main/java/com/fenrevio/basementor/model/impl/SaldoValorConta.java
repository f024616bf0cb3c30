/*
 * Balance of one bank account, identified by branch and account number, on a given date.
 */
package com.fenrevio.basementor.model.impl;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoValorConta {

    private String agencia;
    private Date dataSaldo;
    private String nrConta;
    private Double valorSaldo;

    public SaldoValorConta() {
    }
}
