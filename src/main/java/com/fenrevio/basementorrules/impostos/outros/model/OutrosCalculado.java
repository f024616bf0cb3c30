package com.fenrevio.basementorrules.impostos.outros.model;

import lombok.Getter;

/**
 * Result of the Outros calculation: rate, reduced base and value (rounded to 2 places).
 */
@Getter
public class OutrosCalculado {

    private final Double aliquotaOutros;
    private final Double baseCalculoOutros;
    private final Double valorOutros;

    public OutrosCalculado(double aliquota, double baseCalculo, double valor) {
        this.aliquotaOutros = aliquota;
        this.baseCalculoOutros = baseCalculo;
        this.valorOutros = valor;
    }
}
