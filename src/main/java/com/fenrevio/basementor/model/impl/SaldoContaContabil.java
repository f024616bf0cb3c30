/*
 * Balance of one chart-of-accounts entry: previous balance, debits, credits and current balance,
 * with the account's codes, nature code, description and reduced code.
 */
package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoContaContabil {

    private Long idPlanoConta;
    /**
     * The four amounts start at 0.0, not null, so sums can add to them before any setter runs.
     */
    private Double saldoAnterior = 0.0;
    private Double saldoAtual = 0.0;
    private Double valorCredito = 0.0;
    private Double valorDebito = 0.0;
    private String codigoNatPlanoConta;
    private String codigoPlanoConta;
    private String descricaoPlanoConta;
    private Integer marca;
    private String reduzida;

    public SaldoContaContabil() {
    }
}
