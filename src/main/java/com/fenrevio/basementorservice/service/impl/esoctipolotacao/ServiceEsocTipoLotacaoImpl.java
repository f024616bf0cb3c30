package com.fenrevio.basementorservice.service.impl.esoctipolotacao;

import com.fenrevio.basementor.model.vo.EsocTipoLotacao;

public class ServiceEsocTipoLotacaoImpl {

    public EsocTipoLotacao get(Long longValue) {
        // DRAFT-BODY
        return null;
    }
}
