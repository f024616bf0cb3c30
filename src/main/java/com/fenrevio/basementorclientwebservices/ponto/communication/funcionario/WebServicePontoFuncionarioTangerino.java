package com.fenrevio.basementorclientwebservices.ponto.communication.funcionario;

import com.fenrevio.basementorclientwebservices.ponto.communication.ApiTangerino;
import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.DTOPontoFuncionario;
import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.result.DTOResultFuncionarioTangerino;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;

/**
 * The employees of the company at the time-clock service (resource /employee).
 */
public class WebServicePontoFuncionarioTangerino {

    private static final String RECURSO = "employee";

    public WebServicePontoFuncionarioTangerino() {
    }

    /**
     * The employee of the external id (the collaborator's identifier), or null.
     */
    public DTOResultFuncionarioTangerino find(Long identificador) throws ExceptionWebService, ExceptionIO {
        return new ApiTangerino().buscar(RECURSO, identificador, DTOResultFuncionarioTangerino.class);
    }

    /**
     * Creates or updates the employee of its external id.
     */
    public void register(DTOPontoFuncionario dto) throws ExceptionWebService, ExceptionIO {
        new ApiTangerino().registrar(RECURSO, dto);
    }
}
