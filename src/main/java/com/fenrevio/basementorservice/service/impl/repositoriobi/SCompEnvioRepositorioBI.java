/*
 * Forwards requests to send a business intelligence record, a smart component or an event to the
 * BI repository, each to its own helper. Every call builds a new helper (AuxBusinessInteligence,
 * AuxSmartComponent or AuxSmartEvento) from the injected services that helper needs, and passes
 * the arguments on unchanged. No state is kept on this component between calls. The helper's
 * result or exception goes straight back to the caller.
 */
package com.fenrevio.basementorservice.service.impl.repositoriobi;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.bi.EnumConstAlteracaoBI;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.evento.ServiceEventoImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceSmartComponentImpl;
import com.fenrevio.basementorvalidator.entities.impl.evento.ValidEvento;
import com.fenrevio.basementorvalidator.entities.impl.smartcomponent.ValidSmartComponent;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;

import org.springframework.stereotype.Component;

/**
 * Spring creates the instance and injects all seven collaborators through the constructor; the
 * fields are final and are only read afterwards, to seed the helpers.
 */
@Component
public class SCompEnvioRepositorioBI {

    private static final TLogger logger = TLogger.get(SCompEnvioRepositorioBI.class);

    private final ServiceBusinessIntelligenceImpl serviceBusinessIntelligenceImpl;
    private final ServiceSmartComponentImpl serviceSmartComponentImpl;
    private final ServiceEventoImpl serviceEventoImpl;
    private final InterfaceStaticObjects sharedData;
    private final ServiceVersaoVersoesImpl serviceVersao;
    /**
     * Smart component validator, handed only to the smart component helper; the event helper gets
     * validEvento instead.
     */
    private final ValidSmartComponent validImportacao;
    private final ValidEvento validEvento;

    public SCompEnvioRepositorioBI(ServiceBusinessIntelligenceImpl serviceBusinessIntelligenceImpl, ServiceSmartComponentImpl serviceSmartComponentImpl, ServiceEventoImpl serviceEventoImpl, InterfaceStaticObjects sharedData, ServiceVersaoVersoesImpl serviceVersao, ValidSmartComponent validImportacao, ValidEvento validEvento) {
        this.serviceBusinessIntelligenceImpl = serviceBusinessIntelligenceImpl;
        this.serviceSmartComponentImpl = serviceSmartComponentImpl;
        this.serviceEventoImpl = serviceEventoImpl;
        this.sharedData = sharedData;
        this.serviceVersao = serviceVersao;
        this.validImportacao = validImportacao;
        this.validEvento = validEvento;
    }

    //BI ----------------------
    public BusinessIntelligence enviarBIRepositorio(BusinessIntelligence bi, String alteracoes, String servidor, String codigoVersaoSistema, EnumConstAlteracaoBI tipoAlteracao)
            throws ExceptionInvalidState {
        // Only the BI service is needed here; the helper's returned BusinessIntelligence is passed
        // back as is, and any ExceptionInvalidState it raises propagates.
        return new AuxBusinessInteligence(serviceBusinessIntelligenceImpl).enviarBIRepositorio(bi, alteracoes, servidor, codigoVersaoSistema, tipoAlteracao);
    }

    //SMART COMPONENT ----------------------
    public void enviarSmartRepositorioBI(String idSmartComponent, CapsEmpresa capsEmpresa, CapsUsuario capsUsuario)
            throws ExceptionObjNotFound, ExceptionInvalidState, ExceptionBase {
        // The smart component helper receives the shared static objects, the version service and
        // the validator along with the id and the capsules; nothing is returned, so the outcome
        // shows only through the declared exceptions.
        new AuxSmartComponent(serviceSmartComponentImpl, sharedData, serviceVersao, validImportacao).enviar(idSmartComponent, capsEmpresa, capsUsuario);

    }

    //SMART EVENTO ----------------------
    public void enviarEventoRepositorioBI(String idEvento, CapsEmpresa capsEmpresa, CapsUsuario capsUsuario)
            throws ExceptionObjNotFound, ExceptionInvalidState, ExceptionBase {
        // Mirrors the smart component path but with the event service and the event validator; a
        // fresh helper is built on every call.
        new AuxSmartEvento(serviceEventoImpl, sharedData, serviceVersao, validEvento).enviar(idEvento, capsEmpresa, capsUsuario);
    }

}
