package com.fenrevio.basementorservice.service.impl.esocvalores5011;

import com.fenrevio.basementor.model.vo.EsocValores5011;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import java.util.Date;
import java.util.List;

public class ServiceEsocValores5011Impl {

    public List<EsocValores5011> findValores(GrupoEmpresa grupoEmpresa, Date date) {
        // DRAFT-BODY
        return null;
    }
}
