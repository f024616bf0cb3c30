/*
 * Holds the output amounts of one ICMS calculation as mutable Double properties, and Lombok
 * generates a getter and setter for each. The ICMS, Simples, ST, FCP, FCP-ST and FCP-ST retained
 * figures sit side by side, so one object carries the whole result.
 */
package com.fenrevio.basementorrules.impostos.icms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Result of one ICMS calculation. Every amount starts at 0, so what a situation code does not
 * compute reads as zero.
 */
@Getter
@Setter
public class IcmsCalculado {

    /**
     * The fields are boxed Double, so a setter can store null over the 0.0 start value, and code
     * that sums these amounts cannot rely on the zero alone.
     */
    private Double aliquotaIcms = 0.0;
    private Double baseCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double valorIcmsTributado = 0.0;
    private Double valorIcmsIsento = 0.0;
    private Double valorIcmsOutros = 0.0;
    private Double valorIcmsSemAprov = 0.0;
    private Double valorIcmsDispensado = 0.0;
    private Double aliquotaIcmsSimples = 0.0;
    private Double valorIcmsSimples = 0.0;
    private Double baseCalculoIcmsST = 0.0;
    private Double aliquotaIcmsST = 0.0;
    private Double valorIcmsST = 0.0;
    private Double indiceAlteracaoST = 0.0;
    private Double valorDescontoPadraoST = 0.0;
    private Double aliquotaFCP = 0.0;
    private Double baseCalculoFCP = 0.0;
    private Double valorFCP = 0.0;
    private Double aliquotaFCPST = 0.0;
    private Double baseCalculoFCPST = 0.0;
    private Double valorFCPST = 0.0;
    private Double aliquotaFCPSTRetido = 0.0;
    private Double baseCalculoFCPSTRetido = 0.0;
    private Double valorFCPSTRetidos = 0.0;
}
