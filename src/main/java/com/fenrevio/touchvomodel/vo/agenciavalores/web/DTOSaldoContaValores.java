/*
 * Balance of one account on a date: the branch and account number as strings and the balance as a
 * Double.
 */
package com.fenrevio.touchvomodel.vo.agenciavalores.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSaldoContaValores {

    private String agencia;
    private Date data;
    private String nrConta;
    private Double saldo;

    public DTOSaldoContaValores() {
    }
}
