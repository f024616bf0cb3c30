package com.fenrevio.basementorrules.impostos.lei10833.model;

import lombok.Getter;

/**
 * Result of the Lei10833 calculation: rate, reduced base and value (rounded to 2 places).
 */
@Getter
public class Lei10833Calculado {

    private final Double aliquotaLei10833;
    private final Double baseCalculoLei10833;
    private final Double valorLei10833;

    public Lei10833Calculado(double aliquota, double baseCalculo, double valor) {
        this.aliquotaLei10833 = aliquota;
        this.baseCalculoLei10833 = baseCalculo;
        this.valorLei10833 = valor;
    }
}
