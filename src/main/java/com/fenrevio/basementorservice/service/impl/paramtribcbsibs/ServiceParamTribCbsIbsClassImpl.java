package com.fenrevio.basementorservice.service.impl.paramtribcbsibs;

import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;

public class ServiceParamTribCbsIbsClassImpl {

    public ParamTribCbsIbsClass get(Object value) {
        // DRAFT-BODY
        return null;
    }

    public ParamTribCbsIbsClass getOrThrow(Long longValue) {
        // DRAFT-BODY
        return null;
    }
}
