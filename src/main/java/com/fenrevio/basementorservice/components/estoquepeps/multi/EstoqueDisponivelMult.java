package com.fenrevio.basementorservice.components.estoquepeps.multi;

import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDispMult;

import lombok.Getter;
import lombok.Setter;

/**
 * One element chosen by CompEstoqueMultipleDisp (e.g. a WMS address limited by several sources
 * such as weight and volume) and the quantity taken from it.
 */
@Getter
@Setter
public class EstoqueDisponivelMult<E> {

    private InterfaceEstoqueDispMult<E> estoque;
    private Double quantidade;

    public EstoqueDisponivelMult() {
    }

    /**
     * Starts with no quantity taken; the component sets it afterwards.
     */
    public EstoqueDisponivelMult(InterfaceEstoqueDispMult<E> estoque) {
        this.estoque = estoque;
    }
}
