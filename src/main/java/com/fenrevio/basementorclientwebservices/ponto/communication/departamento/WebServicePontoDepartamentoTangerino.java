package com.fenrevio.basementorclientwebservices.ponto.communication.departamento;

import com.fenrevio.basementorclientwebservices.ponto.communication.ApiTangerino;
import com.fenrevio.basementorclientwebservices.ponto.model.departamento.DTOPontoDepartamento;
import com.fenrevio.basementorclientwebservices.ponto.model.departamento.result.tangerino.DTOResultDepartamentoTangerino;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;

/**
 * The departments (workplaces) of the company at the time-clock service (resource /workplace).
 */
public class WebServicePontoDepartamentoTangerino {

    private static final String RECURSO = "workplace";

    public WebServicePontoDepartamentoTangerino() {
    }

    /**
     * The record of the external id (the ERP identifier), or null.
     */
    public DTOResultDepartamentoTangerino list(Long identificador) throws ExceptionWebService, ExceptionIO {
        return new ApiTangerino().buscar(RECURSO, identificador, DTOResultDepartamentoTangerino.class);
    }

    /**
     * Creates or updates the record of its external id.
     */
    public void register(DTOPontoDepartamento dto) throws ExceptionWebService, ExceptionIO {
        new ApiTangerino().registrar(RECURSO, dto);
    }
}
