package com.fenrevio.basementorservice.service.impl.classificacaoevtoslinprod;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceClassificacaoEvtOsPCPImpl {

    private String first;

    public Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
