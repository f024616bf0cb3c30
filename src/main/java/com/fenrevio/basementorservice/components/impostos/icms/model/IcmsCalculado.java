/*
 * Holds the output of an ICMS calculation: base, rate and amount figures for regular ICMS,
 * ICMS-ST, Simples Nacional, the FCP variants, destination-state sharing and rate difference, all
 * read and written through Lombok accessors. The inputs stay reachable through the IcmsParams
 * reference given at construction.
 */
package com.fenrevio.basementorservice.components.impostos.icms.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IcmsCalculado {

    /**
     * Every numeric field starts at 0.0 rather than null, so a figure that a calculation path
     * never sets reads as zero and can be summed without null checks.
     */
    private Double baseCalculoIcmsST = 0.0;
    private Double baseCalculoIcms = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorIcms = 0.0;

    private Double aliquotaIcms = 0.0;
    private Double aliquotaIcmsST = 0.0;

    //SIMPLES NACIONAL
    private Double aliquotaIcmsSimples = 0.0;
    private Double valorIcmsSimples = 0.0;
    private Double valorIcmsIsento = 0.0;
    private Double valorIcmsOutros = 0.0;
    private Double valorIcmsTributado = 0.0;
    private Double valorIcmsSemAprov = 0.0;
    private Double valorIcmsDispensado = 0.0;

    private Double valorBCIcmsNaoTributado = 0.0;

    private Double valorDescontoPadraoST = 0.0;
    private Double indiceAlteracaoST = 0.0;

    // FCP
    private Double valorFCP = 0.0;
    private Double baseCalculoFCP = 0.0;
    private Double aliquotaFCP = 0.0;

    // FCP - ST
    private Double valorFCPST = 0.0;
    private Double baseCalculoFCPST = 0.0;
    private Double aliquotaFCPST = 0.0;

    // FCP Retidos
    private Double valorFCPSTRetidos = 0.0;
    private Double baseCalculoFCPSTRetido = 0.0;
    private Double aliquotaFCPSTRetido = 0.0;


    private IcmsParams icmsParams;

    private Double baseCalculoIcmsUFDest = 0.0;
    private Double aliquotaInternaUFDest = 0.0;
    private Double aliquotaInterestadualIcms = 0.0;
    private Double percPartilhaIcms = 0.0;
    private Double valorIcmsUFDest = 0.0;
    private Double valorIcmsUFRem = 0.0;
    private Double aliqFundoFCPPartilha = 0.0;
    private Double valorFundoFCPPartilha = 0.0;

    private Double valorDifAliquota = 0.0;

    /**
     * This is the only constructor, so an instance always starts with a params reference. The
     * reference is stored as given, not copied.
     */
    public IcmsCalculado(IcmsParams icmsParams) {
        this.icmsParams = icmsParams;
    }

}
