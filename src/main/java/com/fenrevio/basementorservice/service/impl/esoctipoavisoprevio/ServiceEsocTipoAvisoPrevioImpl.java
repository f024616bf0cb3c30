package com.fenrevio.basementorservice.service.impl.esoctipoavisoprevio;

import com.fenrevio.basementor.model.vo.EsocTipoAvisoPrevio;

public class ServiceEsocTipoAvisoPrevioImpl {

    public EsocTipoAvisoPrevio getOrThrow(Object value) {
        // DRAFT-BODY
        return null;
    }
}
