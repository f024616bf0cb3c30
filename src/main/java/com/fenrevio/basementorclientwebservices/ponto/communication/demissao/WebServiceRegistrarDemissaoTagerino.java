/*
 * Registers an employee's dismissal by posting it to the time-clock service through a new
 * ApiTangerino per call, which reads the address and token settings each time.
 */
package com.fenrevio.basementorclientwebservices.ponto.communication.demissao;

import com.fenrevio.basementorclientwebservices.ponto.communication.ApiTangerino;
import com.fenrevio.basementorclientwebservices.ponto.model.demissao.DTOPontoDemissao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;

/**
 * Dismissal of an employee at the time-clock service (resource /employee/dismiss).
 */
public class WebServiceRegistrarDemissaoTagerino {

    private static final String RECURSO = "employee/dismiss";

    public WebServiceRegistrarDemissaoTagerino() {
    }

    public void registrarDemissao(DTOPontoDemissao dto) throws ExceptionWebService, ExceptionIO {
        // A refusal by the service arrives as ExceptionWebService carrying its answer.
        new ApiTangerino().registrar(RECURSO, dto);
    }
}
