package com.fenrevio.basementorclientwebservices.ponto.communication.cargo;

import com.fenrevio.basementorclientwebservices.ponto.model.cargo.DTOPontoCargo;
import com.fenrevio.basementorclientwebservices.ponto.model.cargo.result.tangerino.DTOResultCargoTangerino;

public class WebServicePontoCargoTangerino {

    public WebServicePontoCargoTangerino() {
    }

    public DTOResultCargoTangerino list(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public void register(DTOPontoCargo dTOPontoCargo) {
        // DRAFT-BODY
    }
}
