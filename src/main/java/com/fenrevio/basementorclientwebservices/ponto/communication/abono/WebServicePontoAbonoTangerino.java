/*
 * Posts an employee's leave or vacation to the time-clock service; each overload builds a new
 * ApiTangerino, so the address and token settings are read again on every call.
 */
package com.fenrevio.basementorclientwebservices.ponto.communication.abono;

import com.fenrevio.basementorclientwebservices.ponto.communication.ApiTangerino;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoAfastamentoColaborador;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoFeriasColaborador;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;

/**
 * Excused absences of an employee at the time-clock service: leaves (resource /absence) and
 * vacations (resource /vacation).
 */
public class WebServicePontoAbonoTangerino {

    public WebServicePontoAbonoTangerino() {
    }

    /**
     * The declared type of the argument picks the overload, and so whether the record goes to
     * absence or to vacation.
     */
    public void register(DTOPontoAfastamentoColaborador dto) throws ExceptionWebService, ExceptionIO {
        new ApiTangerino().registrar("absence", dto);
    }

    public void register(DTOPontoFeriasColaborador dto) throws ExceptionWebService, ExceptionIO {
        new ApiTangerino().registrar("vacation", dto);
    }
}
