package com.fenrevio.basementorservice.service.impl.esoctreinamento;

import com.fenrevio.basementor.model.vo.EsocTreinamento;
import java.util.List;

public class ServiceEsocTreinamentoImpl {

    public List<EsocTreinamento> gets(Long[] longValue) {
        // DRAFT-BODY
        return null;
    }
}
