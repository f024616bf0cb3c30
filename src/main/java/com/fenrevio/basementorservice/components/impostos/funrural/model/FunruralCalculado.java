/*
 * Holds the result of one Funrural calculation: the rate, the value, the reduction percentage and
 * the base, together with the FunruralParams it was computed from. CompImpostoFunrural creates it
 * and fills it through the setters.
 */
package com.fenrevio.basementorservice.components.impostos.funrural.model;

public class FunruralCalculado {

    private Double aliquotaFunrural;
    private Double valorFunrural;
    private Double percRedFunrural;
    private Double baseCalculoFunrural;
    /**
     * Keeps the input parameters with the result, so a caller holding only the result can still
     * reach them.
     */
    private FunruralParams outrosParams;

    /**
     * Sets every numeric field to 0.0, so a result that is never filled in reads as zero rather
     * than null.
     */
    public FunruralCalculado(FunruralParams outrosParams) {
        this.aliquotaFunrural = 0.0;
        this.valorFunrural = 0.0;
        this.percRedFunrural = 0.0;
        this.baseCalculoFunrural = 0.0;
        setFunruralParams(outrosParams);
    }

    public Double getAliquotaFunrural() {
        return aliquotaFunrural;
    }

    public void setAliquotaFunrural(Double aliquotaFunrural) {
        this.aliquotaFunrural = aliquotaFunrural;
    }

    public Double getValorFunrural() {
        return valorFunrural;
    }

    public void setValorFunrural(Double valorFunrural) {
        this.valorFunrural = valorFunrural;
    }

    public Double getPercRedFunrural() {
        return percRedFunrural;
    }

    public void setPercRedFunrural(Double percRedFunrural) {
        this.percRedFunrural = percRedFunrural;
    }

    public Double getBaseCalculoFunrural() {
        return baseCalculoFunrural;
    }

    public void setBaseCalculoFunrural(Double baseCalculoFunrural) {
        this.baseCalculoFunrural = baseCalculoFunrural;
    }

    public FunruralParams getFunruralParams() {
        return outrosParams;
    }

    public void setFunruralParams(FunruralParams outrosParams) {
        this.outrosParams = outrosParams;
    }

}
