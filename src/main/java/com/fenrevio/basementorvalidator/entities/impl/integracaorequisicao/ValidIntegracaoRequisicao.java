package com.fenrevio.basementorvalidator.entities.impl.integracaorequisicao;


public class ValidIntegracaoRequisicao {

    public void clearContainer() {
        // DRAFT-BODY
    }
}
