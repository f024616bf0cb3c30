/*
 * Pairs one PlanoContaGerencial with a Double amount, the element type of the list that InfPagNF
 * holds.
 */
package com.fenrevio.basementorservice.components.titulos.model;

import com.fenrevio.basementor.model.vo.PlanoContaGerencial;

public class InfPagNFGerencial {

    private PlanoContaGerencial planoContaGerencial;
    private Double valor;

    /**
     * Starts the amount at 0.0 but leaves planoContaGerencial null until its setter is called.
     */
    public InfPagNFGerencial() {
        valor = 0.0;
    }

    public PlanoContaGerencial getPlanoContaGerencial() {
        return planoContaGerencial;
    }

    public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
        this.planoContaGerencial = planoContaGerencial;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

}
