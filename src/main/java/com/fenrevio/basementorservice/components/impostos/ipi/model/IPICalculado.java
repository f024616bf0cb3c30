/*
 * Holds the result of one calculation. It keeps seven Double amounts, each started at 0.0 by the
 * constructor, plus the IPIParams they came from. A caller fills the amounts through the setters,
 * and getValorIpiCompoeBCICMS then adds two of them into one figure.
 */
package com.fenrevio.basementorservice.components.impostos.ipi.model;

public class IPICalculado {

    /**
     * Every amount is zeroed here so that getValorIpiCompoeBCICMS can unbox its two fields without
     * a NullPointerException when a caller sets only some of the values.
     */
    public IPICalculado(IPIParams ipiParams) {
        this.ipiParams = ipiParams;
        aliquotaIpi = 0.0;
        valorIpiComercio = 0.0;
        valorIpiIndustria = 0.0;
        valorIpiIsento = 0.0;
        valorIpiObservacao = 0.0;
        valorIpiOutros = 0.0;
        valorIpiTributado = 0.0;
    }

    private Double aliquotaIpi;
    private Double valorIpiComercio;
    private Double valorIpiIndustria;
    private Double valorIpiIsento;
    private Double valorIpiObservacao;
    private Double valorIpiOutros;
    private Double valorIpiTributado;
    /**
     * Held by reference. The constructor and the setter store whatever is passed, including null.
     */
    private IPIParams ipiParams;

    public Double getAliquotaIpi() {
        return aliquotaIpi;
    }

    public void setAliquotaIpi(Double aliquotaIpi) {
        this.aliquotaIpi = aliquotaIpi;
    }

    public Double getValorIpiComercio() {
        return valorIpiComercio;
    }

    public void setValorIpiComercio(Double valorIpiComercio) {
        this.valorIpiComercio = valorIpiComercio;
    }

    public Double getValorIpiIndustria() {
        return valorIpiIndustria;
    }

    public void setValorIpiIndustria(Double valorIpiIndustria) {
        this.valorIpiIndustria = valorIpiIndustria;
    }

    public Double getValorIpiIsento() {
        return valorIpiIsento;
    }

    public void setValorIpiIsento(Double valorIpiIsento) {
        this.valorIpiIsento = valorIpiIsento;
    }

    public Double getValorIpiObservacao() {
        return valorIpiObservacao;
    }

    public void setValorIpiObservacao(Double valorIpiObservacao) {
        this.valorIpiObservacao = valorIpiObservacao;
    }

    public Double getValorIpiOutros() {
        return valorIpiOutros;
    }

    public void setValorIpiOutros(Double valorIpiOutros) {
        this.valorIpiOutros = valorIpiOutros;
    }

    public Double getValorIpiTributado() {
        return valorIpiTributado;
    }

    public void setValorIpiTributado(Double valorIpiTributado) {
        this.valorIpiTributado = valorIpiTributado;
    }

    public IPIParams getIpiParams() {
        return ipiParams;
    }

    public void setIpiParams(IPIParams ipiParams) {
        this.ipiParams = ipiParams;
    }

    /**
     * Adds only valorIpiIndustria and valorIpiObservacao and leaves out the other five amounts.
     * For example, industria 10.0 and observacao 2.5 give 12.5 whatever comercio holds. If either
     * field is set to null through its setter, the unboxing here throws NullPointerException.
     */
    public double getValorIpiCompoeBCICMS() {
        return valorIpiIndustria + valorIpiObservacao;
    }
}
