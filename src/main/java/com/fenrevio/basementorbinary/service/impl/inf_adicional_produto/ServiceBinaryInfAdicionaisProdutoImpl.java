package com.fenrevio.basementorbinary.service.impl.inf_adicional_produto;

import com.fenrevio.basementorbinary.model.InfAdicionaisProduto;
import java.util.List;

public class ServiceBinaryInfAdicionaisProdutoImpl {

    public void deleteInfPrincipal(Object value) {
        // DRAFT-BODY
    }

    public InfAdicionaisProduto getInfAdicionaisProduto(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public InfAdicionaisProduto getInfAdicionaisProduto(List list) {
        // DRAFT-BODY
        return null;
    }

    public void newInfAdicionaisProduto(Object value, String texto) {
        // DRAFT-BODY
    }
}
