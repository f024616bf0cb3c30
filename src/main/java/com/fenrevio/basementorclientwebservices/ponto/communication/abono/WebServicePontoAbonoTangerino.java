package com.fenrevio.basementorclientwebservices.ponto.communication.abono;

import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoAfastamentoColaborador;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoFeriasColaborador;

public class WebServicePontoAbonoTangerino {

    public WebServicePontoAbonoTangerino() {
    }

    public void register(DTOPontoAfastamentoColaborador dTOPontoAfastamentoColaborador) {
        // DRAFT-BODY
    }

    public void register(DTOPontoFeriasColaborador dTOPontoFeriasColaborador) {
        // DRAFT-BODY
    }
}
