/*
 * Holds the outcome of one PIS/COFINS calculation: base, rate and value for PIS, COFINS and their
 * ST variants, plus the params that produced it. Strategies create it through the public
 * constructor, which zeroes every number. They then overwrite only the taxes they compute, so an
 * untouched tax reads as 0.0 rather than null.
 */
package com.fenrevio.basementorservice.components.impostos.piscofins.model;

public class PisCofinsCalculado {

    /**
     * The fields are boxed Doubles. The private constructor starts each at 0.0, and only a setter
     * given null can make a getter return null.
     */
    private Double valorBCCofins;
    private Double valorBCPis;
    private Double valorBCCofinsST;
    private Double valorBCPisST;
    private Double valorPis;
    private Double valorCofins;
    private Double valorPisST;
    private Double valorCofinsST;
    private Double aliquotaCofins;
    private Double aliquotaPis;
    private Double aliquotaCofinsST;
    private Double aliquotaPisST;
    /**
     * This is the same object passed to the public constructor, not a copy. The private
     * constructor leaves it unset, so it is null only if null was passed or set.
     */
    private PisCofinsParams pisCofinsParams;

    /**
     * Private, so every instance goes through the public constructor and carries its params. Its
     * only job is zeroing the twelve amounts.
     */
    private PisCofinsCalculado() {
        valorBCCofins = (double) 0;
        valorBCPis = (double) 0;
        valorBCCofinsST = (double) 0;
        valorBCPisST = (double) 0;
        valorPis = (double) 0;
        valorCofins = (double) 0;
        valorPisST = (double) 0;
        valorCofinsST = (double) 0;
        aliquotaCofins = (double) 0;
        aliquotaPis = (double) 0;
        aliquotaCofinsST = (double) 0;
        aliquotaPisST = (double) 0;
    }

    public PisCofinsCalculado(PisCofinsParams pisCofinsParams) {
        // Chains to the private constructor so the amounts are all 0.0 before the params reference
        // is attached.
        this();
        this.pisCofinsParams = pisCofinsParams;
    }

    public Double getValorBCCofins() {
        return valorBCCofins;
    }

    public void setValorBCCofins(Double valorBCCofins) {
        this.valorBCCofins = valorBCCofins;
    }

    public Double getValorBCPis() {
        return valorBCPis;
    }

    public void setValorBCPis(Double valorBCPis) {
        this.valorBCPis = valorBCPis;
    }

    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    public Double getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    public Double getValorPisST() {
        return valorPisST;
    }

    public void setValorPisST(Double valorPisST) {
        this.valorPisST = valorPisST;
    }

    public Double getValorCofinsST() {
        return valorCofinsST;
    }

    public void setValorCofinsST(Double valorCofinsST) {
        this.valorCofinsST = valorCofinsST;
    }

    public Double getAliquotaCofins() {
        return aliquotaCofins;
    }

    public void setAliquotaCofins(Double aliquotaCofins) {
        this.aliquotaCofins = aliquotaCofins;
    }

    public Double getAliquotaPis() {
        return aliquotaPis;
    }

    public void setAliquotaPis(Double aliquotaPis) {
        this.aliquotaPis = aliquotaPis;
    }

    public PisCofinsParams getPisCofinsParams() {
        return pisCofinsParams;
    }

    /**
     * Replacing the params does not recompute any stored base, rate or value.
     */
    public void setPisCofinsParams(PisCofinsParams pisCofinsParams) {
        this.pisCofinsParams = pisCofinsParams;
    }

    public Double getValorBCCofinsST() {
        return valorBCCofinsST;
    }

    public void setValorBCCofinsST(Double valorBCCofinsST) {
        this.valorBCCofinsST = valorBCCofinsST;
    }

    public Double getValorBCPisST() {
        return valorBCPisST;
    }

    public void setValorBCPisST(Double valorBCPisST) {
        this.valorBCPisST = valorBCPisST;
    }

    public Double getAliquotaCofinsST() {
        return aliquotaCofinsST;
    }

    public void setAliquotaCofinsST(Double aliquotaCofinsST) {
        this.aliquotaCofinsST = aliquotaCofinsST;
    }

    public Double getAliquotaPisST() {
        return aliquotaPisST;
    }

    public void setAliquotaPisST(Double aliquotaPisST) {
        this.aliquotaPisST = aliquotaPisST;
    }
}
