/*
 * Holds the rate, base and amount of PIS, COFINS and both ST forms, set one contribution at a time
 * by the calculator; a skipped contribution keeps zeros, the ST rates through primitive defaults.
 */
package com.fenrevio.basementorrules.impostos.piscofins.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Result of one PIS/COFINS calculation; amounts not calculated stay 0.
 */
@Getter
@Setter
public class PisCofinsCalculado {

    private Double aliquotaPis = 0.0;
    private Double valorBCPis = 0.0;
    private Double valorPis = 0.0;
    private Double aliquotaCofins = 0.0;
    private Double valorBCCofins = 0.0;
    private Double valorCofins = 0.0;
    private double aliquotaPisST;
    private Double valorBCPisST = 0.0;
    private Double valorPisST = 0.0;
    private double aliquotaCofinsST;
    private Double valorBCCofinsST = 0.0;
    private Double valorCofinsST = 0.0;
}
