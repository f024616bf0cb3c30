/*
 * Holds the output of one tax computation: rate, reduction, computed value and base, plus the
 * params that produced it. CompImpostoSestSenat fills it through the setters, then overwrites
 * value and base with rounded figures.
 */
package com.fenrevio.basementorservice.components.impostos.sestsenat.model;

public class SestSenatCalculado {

    /**
     * Every numeric field starts at 0.0, so a result whose type skipped the normal calculation
     * reports zero rather than null.
     */
    private Double aliquotaSestSenat = 0.0;
    private Double valorSestSenat = 0.0;
    private Double percRedSestSenat = 0.0;
    private Double baseCalculoSestSenat = 0.0;
    private SestSenatParams outrosParams;

    /**
     * Only stores the params; the numeric fields keep their 0.0 defaults until set.
     */
    public SestSenatCalculado(SestSenatParams outrosParams) {
        setSestSenatParams(outrosParams);
    }

    public Double getAliquotaSestSenat() {
        return aliquotaSestSenat;
    }

    public void setAliquotaSestSenat(Double aliquotaSestSenat) {
        this.aliquotaSestSenat = aliquotaSestSenat;
    }

    public Double getValorSestSenat() {
        return valorSestSenat;
    }

    public void setValorSestSenat(Double valorSestSenat) {
        this.valorSestSenat = valorSestSenat;
    }

    public Double getPercRedSestSenat() {
        return percRedSestSenat;
    }

    public void setPercRedSestSenat(Double percRedSestSenat) {
        this.percRedSestSenat = percRedSestSenat;
    }

    public Double getBaseCalculoSestSenat() {
        return baseCalculoSestSenat;
    }

    public void setBaseCalculoSestSenat(Double baseCalculoSestSenat) {
        this.baseCalculoSestSenat = baseCalculoSestSenat;
    }

    public SestSenatParams getSestSenatParams() {
        return outrosParams;
    }

    public void setSestSenatParams(SestSenatParams outrosParams) {
        this.outrosParams = outrosParams;
    }
}
