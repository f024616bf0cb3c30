package com.fenrevio.basementorrules.impostos.cbsibs.model;

import lombok.Getter;

/**
 * Result of one CBS or IBS calculation: the base after its reduction, the rate and the effective
 * rate (after the rate reduction), the value due and the deferred value.
 */
@Getter
public class CbsIbsCalculado {

    private final double aliquota;
    private final Double aliquotaEfetiva;
    private final double baseCalculo;
    private final Double percRedAliquota;
    private final Double percRedBC;
    private final Double valor;
    private final Double aliquotaDiferimento;
    private final Double valorDiferimento;

    public CbsIbsCalculado(double aliquota, double aliquotaEfetiva, double baseCalculo, double percRedAliquota,
                           double percRedBC, double valor, double aliquotaDiferimento, double valorDiferimento) {
        this.aliquota = aliquota;
        this.aliquotaEfetiva = aliquotaEfetiva;
        this.baseCalculo = baseCalculo;
        this.percRedAliquota = percRedAliquota;
        this.percRedBC = percRedBC;
        this.valor = valor;
        this.aliquotaDiferimento = aliquotaDiferimento;
        this.valorDiferimento = valorDiferimento;
    }
}
