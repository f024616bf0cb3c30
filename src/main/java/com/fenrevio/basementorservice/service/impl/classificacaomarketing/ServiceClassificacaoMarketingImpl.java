package com.fenrevio.basementorservice.service.impl.classificacaomarketing;

import com.fenrevio.basementor.model.vo.ClassificacaoMarketing;

public class ServiceClassificacaoMarketingImpl {

    public ClassificacaoMarketing getOrThrow(Long longValue) {
        // DRAFT-BODY
        return null;
    }
}
