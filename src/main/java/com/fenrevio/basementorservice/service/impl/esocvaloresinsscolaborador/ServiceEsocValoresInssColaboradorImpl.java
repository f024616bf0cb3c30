package com.fenrevio.basementorservice.service.impl.esocvaloresinsscolaborador;

import com.fenrevio.basementor.model.vo.EsocValoresInssColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import java.util.Date;
import java.util.List;

public class ServiceEsocValoresInssColaboradorImpl {

    public List<EsocValoresInssColaborador> findValores(GrupoEmpresa grupoEmpresa, Date date) {
        // DRAFT-BODY
        return null;
    }
}
