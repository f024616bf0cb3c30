package com.fenrevio.basementorservice.components.estoquepeps.single;

import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;

import lombok.Getter;
import lombok.Setter;

/**
 * One balance chosen by CompEstoqueDisponibilidade and the quantity taken from it. The balance's
 * source (lot, stock centre...) is reached through getEstoque().getSource().
 */
@Getter
@Setter
public class EstoqueDisponivel<E> {

    private InterfaceEstoqueDisp<E> estoque;
    private Double quantidade;

    public EstoqueDisponivel() {
    }

    /**
     * Starts with no quantity taken; the component sets it afterwards.
     */
    public EstoqueDisponivel(InterfaceEstoqueDisp<E> estoque) {
        this.estoque = estoque;
    }
}
