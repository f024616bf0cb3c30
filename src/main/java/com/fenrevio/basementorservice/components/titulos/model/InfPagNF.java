/*
 * Holds a set of Double amounts together with a list of InfPagNFGerencial entries, each read and
 * written through a plain getter and setter with no checks or derived values.
 */
package com.fenrevio.basementorservice.components.titulos.model;

import java.util.ArrayList;
import java.util.List;

public class InfPagNF {

    private Double valorTotal;
    private Double valorIcmsST;
    private Double valorIcmsSTDev;
    private Double valorImpostoRetido;
    /**
     * Each entry pairs a PlanoContaGerencial with an amount; nothing in this class ties their sum
     * to any of the Double fields.
     */
    private List<InfPagNFGerencial> infGerenciais;
    private Double valorDesconto;
    private Double valorIcmsDispensado;

    /**
     * Starts every amount at 0.0 and the list empty, so the getters return non-null values until a
     * setter is given null.
     */
    public InfPagNF() {
        valorTotal = 0.0;
        valorIcmsST = 0.0;
        valorIcmsSTDev = 0.0;
        valorImpostoRetido = 0.0;
        infGerenciais = new ArrayList<>();
        valorDesconto = 0.0;
        valorIcmsDispensado = 0.0;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getValorIcmsST() {
        return valorIcmsST;
    }

    public void setValorIcmsST(Double valorIcmsST) {
        this.valorIcmsST = valorIcmsST;
    }

    public Double getValorIcmsSTDev() {
        return valorIcmsSTDev;
    }

    public void setValorIcmsSTDev(Double valorIcmsSTDev) {
        this.valorIcmsSTDev = valorIcmsSTDev;
    }

    /**
     * Returns the held list itself, so entries a caller adds or removes change this object.
     */
    public List<InfPagNFGerencial> getInfGerenciais() {
        return infGerenciais;
    }

    /**
     * Keeps the given reference as is; passing null makes getInfGerenciais return null.
     */
    public void setInfGerenciais(List<InfPagNFGerencial> infGerenciais) {
        this.infGerenciais = infGerenciais;
    }

    public Double getValorImpostoRetido() {
        return valorImpostoRetido;
    }

    public void setValorImpostoRetido(Double valorImpostoRetido) {
        this.valorImpostoRetido = valorImpostoRetido;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorIcmsDispensado() {
        return valorIcmsDispensado;
    }

    public void setValorIcmsDispensado(Double valorIcmsDispensado) {
        this.valorIcmsDispensado = valorIcmsDispensado;
    }

}
