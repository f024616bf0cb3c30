package com.fenrevio.basementorservice.components.estoquepeps.multi;

import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDispMult;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EstoqueDisponivelMult<T> {

    private String estoque;
    private Double quantidade;

    public EstoqueDisponivelMult(InterfaceEstoqueDispMult interfaceEstoqueDispMult) {
        // DRAFT-BODY
    }

    public EstoqueDisponivelMult() {
    }
}
