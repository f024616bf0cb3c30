package com.fenrevio.basementorrules.impostos.contsocial.model;

import lombok.Getter;

/**
 * Result of the ContSocial calculation: rate, reduced base and value (rounded to 2 places).
 */
@Getter
public class ContSocialCalculado {

    private final Double aliquotaContSocial;
    private final Double baseCalculoContSocial;
    private final Double valorContSocial;

    public ContSocialCalculado(double aliquota, double baseCalculo, double valor) {
        this.aliquotaContSocial = aliquota;
        this.baseCalculoContSocial = baseCalculo;
        this.valorContSocial = valor;
    }
}
