package com.fenrevio.basementorenderecos.service.impl.logradouro;

import com.fenrevio.basementorenderecos.model.LogradouroEnd;

public class ServiceEnderecoLogradouroImpl {

    public LogradouroEnd getByCep(String texto) {
        // DRAFT-BODY
        return null;
    }
}
