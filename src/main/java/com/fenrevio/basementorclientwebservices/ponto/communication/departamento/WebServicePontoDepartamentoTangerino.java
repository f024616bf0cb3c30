package com.fenrevio.basementorclientwebservices.ponto.communication.departamento;

import com.fenrevio.basementorclientwebservices.ponto.model.departamento.DTOPontoDepartamento;
import com.fenrevio.basementorclientwebservices.ponto.model.departamento.result.tangerino.DTOResultDepartamentoTangerino;

public class WebServicePontoDepartamentoTangerino {

    public WebServicePontoDepartamentoTangerino() {
    }

    public DTOResultDepartamentoTangerino list(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public void register(DTOPontoDepartamento dTOPontoDepartamento) {
        // DRAFT-BODY
    }
}
