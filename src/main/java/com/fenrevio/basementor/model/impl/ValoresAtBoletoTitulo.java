/*
 * Figures for updating a title's bank slip: due date, base value, discount and its deadline,
 * rebate, interest and fine with their rates, bank charges, slip value and total. It also carries
 * a Short manual-entry flag.
 */
package com.fenrevio.basementor.model.impl;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValoresAtBoletoTitulo {

    private Date dataLimiteDesconto;
    private Date dataVenc;
    private Double percJuros;
    private Double percMulta;
    private Double valorAbatimento;
    private Double valorBase;
    private Double valorBoleto;
    private Double valorDesconto;
    private Double valorDespBanc;
    private Double valorJuros;
    private Double valorMulta;
    private Double valorTotal;
    private Short informarManual;

    public ValoresAtBoletoTitulo() {
    }
}
