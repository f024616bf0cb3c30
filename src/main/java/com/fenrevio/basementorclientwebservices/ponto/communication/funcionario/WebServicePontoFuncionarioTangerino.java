package com.fenrevio.basementorclientwebservices.ponto.communication.funcionario;

import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.DTOPontoFuncionario;
import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.result.DTOResultFuncionarioTangerino;

public class WebServicePontoFuncionarioTangerino {

    public WebServicePontoFuncionarioTangerino() {
    }

    public DTOResultFuncionarioTangerino find(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public void register(DTOPontoFuncionario dTOPontoFuncionario) {
        // DRAFT-BODY
    }
}
