package com.fenrevio.basementorservice.components.estoquepeps.single;

import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EstoqueDisponivel<T> {

    private String estoque;
    private Double quantidade;

    public EstoqueDisponivel(InterfaceEstoqueDisp interfaceEstoqueDisp) {
        // DRAFT-BODY
    }

    public EstoqueDisponivel() {
    }
}
