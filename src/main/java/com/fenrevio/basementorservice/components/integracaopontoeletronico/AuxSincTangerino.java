/*
 * Sends lists of records to web-service client classes and looks up single records by identifier.
 * Every method builds a new client object on each call, so the class keeps no state and its
 * methods can be called in any order. The sync methods pass the list elements to the client in
 * list order, one call per element. Any exception from a client stops the loop and propagates, so
 * elements after the failing one are not sent in that call. The lookup methods return the client's
 * result when the identifier passes isNotNull, and null otherwise.
 */
package com.fenrevio.basementorservice.components.integracaopontoeletronico;

import com.fenrevio.basementorclientwebservices.ponto.communication.abono.WebServicePontoAbonoTangerino;
import com.fenrevio.basementorclientwebservices.ponto.communication.cargo.WebServicePontoCargoTangerino;
import com.fenrevio.basementorclientwebservices.ponto.communication.demissao.WebServiceRegistrarDemissaoTagerino;
import com.fenrevio.basementorclientwebservices.ponto.communication.departamento.WebServicePontoDepartamentoTangerino;
import com.fenrevio.basementorclientwebservices.ponto.communication.funcionario.WebServicePontoFuncionarioTangerino;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoAfastamentoColaborador;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoFeriasColaborador;
import com.fenrevio.basementorclientwebservices.ponto.model.cargo.DTOPontoCargo;
import com.fenrevio.basementorclientwebservices.ponto.model.cargo.result.tangerino.DTOResultCargoTangerino;
import com.fenrevio.basementorclientwebservices.ponto.model.demissao.DTOPontoDemissao;
import com.fenrevio.basementorclientwebservices.ponto.model.departamento.DTOPontoDepartamento;
import com.fenrevio.basementorclientwebservices.ponto.model.departamento.result.tangerino.DTOResultDepartamentoTangerino;
import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.DTOPontoFuncionario;
import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.result.DTOResultFuncionarioTangerino;
import com.fenrevio.basementorexceptions.exceptions.impl.integracaoponto.ExceptionIntegracaoPontoEletronico;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.BaseMethods;

import java.util.List;

/**
 * Package-private with no fields; CompIntegracaoPontoEletronico creates a fresh instance for every
 * operation instead of sharing one.
 */
class AuxSincTangerino extends BaseMethods {

    public void sincFerias(List<DTOPontoFeriasColaborador> ferias) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        // Unless isWithData accepts the list, no client is created and nothing is sent, and the
        // method returns normally without error.
        if (isWithData(ferias)) {
            WebServicePontoAbonoTangerino api = new WebServicePontoAbonoTangerino();
            for (DTOPontoFeriasColaborador f : ferias) {
                // Each element is a separate register call. If the third of five throws, the first
                // two have already been sent and the last two are skipped.
                api.register(f);
            }
        }
    }

    public void sincRescisoes(List<DTOPontoDemissao> rescisoes) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        if (isWithData(rescisoes)) {
            // Termination records go through registerDemissao-style handling here: this client is
            // called with registrarDemissao, not register, once per record.
            WebServiceRegistrarDemissaoTagerino api = new WebServiceRegistrarDemissaoTagerino();
            for (DTOPontoDemissao f : rescisoes) {
                api.registrarDemissao(f);
            }
        }
    }

    public void sincDepartamentos(List<DTOPontoDepartamento> departamentos) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        if (isWithData(departamentos)) {
            WebServicePontoDepartamentoTangerino api = new WebServicePontoDepartamentoTangerino();
            for (DTOPontoDepartamento d : departamentos) {
                // Departments are registered in list order, and a failure on one stops the rest.
                api.register(d);
            }
        }
    }

    public DTOResultDepartamentoTangerino getDepartamento(Long identificador) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        if (isNotNull(identificador)) {
            WebServicePontoDepartamentoTangerino api = new WebServicePontoDepartamentoTangerino();
            // The result of list for this one identifier is returned to the caller unchanged.
            return api.list(identificador);
        }
        // When isNotNull rejects the identifier, no web-service call is made and null comes back,
        // so callers must check for it.
        return null;
    }

    public void sincFuncoes(List<DTOPontoCargo> cargos) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        if (isWithData(cargos)) {
            WebServicePontoCargoTangerino api = new WebServicePontoCargoTangerino();
            for (DTOPontoCargo c : cargos) {
                // Job positions use the cargo client's register, with one element per call.
                api.register(c);
            }
        }
    }

    public DTOResultCargoTangerino getFuncao(Long identificador) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        if (isNotNull(identificador)) {
            WebServicePontoCargoTangerino api = new WebServicePontoCargoTangerino();
            return api.list(identificador);
        }
        // Same null contract as getDepartamento: a rejected identifier means no request and a null
        // result.
        return null;
    }

    public void sincColaboradores(List<DTOPontoFuncionario> colaboradores) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        if (isWithData(colaboradores)) {
            WebServicePontoFuncionarioTangerino api = new WebServicePontoFuncionarioTangerino();
            for (DTOPontoFuncionario c : colaboradores) {
                api.register(c);
            }
        }
    }

    public DTOResultFuncionarioTangerino getColaborador(Long identificador) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        if (isNotNull(identificador)) {
            WebServicePontoFuncionarioTangerino api = new WebServicePontoFuncionarioTangerino();
            // Employees are fetched with find, not list as for departments and positions.
            return api.find(identificador);
        }
        return null;
    }

    public void sincAfastamentos(List<DTOPontoAfastamentoColaborador> afastamentos) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        if (isWithData(afastamentos)) {
            // Leave records use the same abono client class as vacations, but through a register
            // call that takes the leave DTO type.
            WebServicePontoAbonoTangerino api = new WebServicePontoAbonoTangerino();
            for (DTOPontoAfastamentoColaborador c : afastamentos) {
                api.register(c);
            }
        }
    }

}
