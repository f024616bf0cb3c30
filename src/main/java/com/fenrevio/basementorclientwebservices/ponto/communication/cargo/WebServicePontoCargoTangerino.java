package com.fenrevio.basementorclientwebservices.ponto.communication.cargo;

import com.fenrevio.basementorclientwebservices.ponto.communication.ApiTangerino;
import com.fenrevio.basementorclientwebservices.ponto.model.cargo.DTOPontoCargo;
import com.fenrevio.basementorclientwebservices.ponto.model.cargo.result.tangerino.DTOResultCargoTangerino;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;

/**
 * The job roles (functions) of the company at the time-clock service (resource /job-role).
 */
public class WebServicePontoCargoTangerino {

    private static final String RECURSO = "job-role";

    public WebServicePontoCargoTangerino() {
    }

    /**
     * The record of the external id (the ERP identifier), or null.
     */
    public DTOResultCargoTangerino list(Long identificador) throws ExceptionWebService, ExceptionIO {
        return new ApiTangerino().buscar(RECURSO, identificador, DTOResultCargoTangerino.class);
    }

    /**
     * Creates or updates the record of its external id.
     */
    public void register(DTOPontoCargo dto) throws ExceptionWebService, ExceptionIO {
        new ApiTangerino().registrar(RECURSO, dto);
    }
}
