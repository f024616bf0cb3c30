/*
 * Sends full-payment events for the company's own NF-e and keeps the response on the event entity.
 * After a save, afterSaveEntity flushes, refreshes the entity and calls enviarEvento. enviarEvento
 * builds certificate parameters for the configured environment, sends through
 * UtilEvtPagamentoIntegralNFe, and stores the response detail whose key matches the linked note.
 * vincularEventoCancelado and vincularNotaPropria only fill fields on an unsaved event: one from
 * an earlier registered event it cancels, the other from an own invoice. Neither helper persists
 * anything.
 */
package com.fenrevio.basementorservice.service.impl.evtpagamentointegral;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.evtctedesacordo.EnumTipoEventoCTeDesacordo;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtPagamentoIntegral;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.pagamentointegral.UtilEvtPagamentoIntegralNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtPagamentoIntegralImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEvtPagamentoIntegralImpl extends ServiceGenericEntityImpl<EvtPagamentoIntegral, Long, DaoEvtPagamentoIntegralImpl> {

    /**
     * Used only by vincularNotaPropria to load the invoice an event refers to.
     */
    private final ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;

    @Autowired
    public ServiceEvtPagamentoIntegralImpl(ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria, HelperConfiguracaoCertificado helperConfigCertificado, ServiceConfiguracaoCertificadoImpl serviceConfCertificado, ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento, DaoEvtPagamentoIntegralImpl genericDao) {
        super(genericDao);
        this.serviceNotaFiscalPropria = serviceNotaFiscalPropria;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
    }

    @Override
    public EvtPagamentoIntegral afterSaveEntity(EvtPagamentoIntegral entity) {
        try {
            flushData();
            // The flush must come before refresh, because refresh replaces the entity's state with
            // what the database holds.
            getGenericDao().getEntityManager().refresh(entity);
            enviarEvento(entity, serviceOpcoesFaturamento.findByEmpresa(entity.getEmpresa()));
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            // Checked failures from sending are logged and rethrown unchecked, since this override
            // declares no checked exceptions.
            throw new ExceptionRuntimeBase(ex);
        }
        return entity;
    }

    public void enviarEvento(EvtPagamentoIntegral vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            // The environment code in OpcoesFaturamento selects which environment's certificate
            // parameters are used for the send.
            ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            NFeEnviaEventoRet ret = new UtilEvtPagamentoIntegralNFe().enviarEvento(vo, params);
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                // The detail is matched by key rather than position. For example, with details for
                // keys A and B and a linked note whose key is B, B's detail is used. The
                // comparison reads the note linked to vo, not vo's own chaveNFe.
                Optional<NFeEnviaEventoRet.NFEEnviaEventoRetDet> opt = ret.getDetEventos().stream().filter(i -> TMethods.isEquals(i.getChave(), vo.getNotaFiscalPropria().getChaveNFE())).findFirst();
                // When no detail matches the note's key, nothing is copied and nothing is saved.
                if(opt.isPresent()){
                    NFeEnviaEventoRet.NFEEnviaEventoRetDet det = opt.get();
                    vo.setNrProtocolo(det.getNumeroProtocolo());
                    // Status is updated only when the response gives a code, narrowed to short.
                    if (isNotNull(det.getCodigoStatus())) {
                        vo.setStatus(det.getCodigoStatus().shortValue());
                    }
                    vo.setDataEvento(det.getDataHoraRegistro());
                    vo.setMotivo(det.getMotivo());
                    // Persists the protocol, status, date and reason just copied from the matched
                    // detail.
                    saveOrUpdateOnly(vo);
                }
            }
        } catch (KeyManagementException | UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        } catch (Exception ex) {
            // Every other exception, including runtime ones raised while matching, ends up as
            // ExceptionInvalidData with the original message.
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        }
    }

    /**
     * Prepares evento to cancel an earlier event by copying that event's identifying data;
     * getOrThrow loads the earlier event and declares ExceptionObjNotFound.
     */
    public EvtPagamentoIntegral vincularEventoCancelado(EvtPagamentoIntegral evento, Long idEventoCancelado) throws ExceptionValidacaoDados, ExceptionObjNotFound {
        EvtPagamentoIntegral eventoCancelado = getOrThrow(idEventoCancelado);
        // Only an earlier event with status EVENTO_REG_NAO_VINC_NFE or EVENTO_REG_VINC_NFE can be
        // linked. Any other status, including null, leads to the validation error below.
        if (isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort()) || isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {
            // The protocol, note and key all come from the cancelled event, so the new event
            // refers to the same invoice.
            evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
            evento.setNotaFiscalPropria(eventoCancelado.getNotaFiscalPropria());
            evento.setChaveNFe(eventoCancelado.getChaveNFe());
            evento.setEventoCancelado(eventoCancelado);
            // The event type is set from EnumTipoEventoCTeDesacordo.EVENTO_CANCELAMENTO, and its
            // code is stored on this full-payment event.
            evento.setTipoEvento(EnumTipoEventoCTeDesacordo.EVENTO_CANCELAMENTO.getCodigo());
            // The updated evento is returned unsaved, and persisting it is left to the caller.
            return evento;
        } else {
            // The validation error carries only this code.
            throw new ExceptionValidacaoDados("V.ERP.2053.008");
        }
    }

    public EvtPagamentoIntegral vincularNotaPropria(EvtPagamentoIntegral evento, Long idNotaPropria) throws ExceptionObjNotFound {
        // getOrThrow declares ExceptionObjNotFound for the id. On success, both the note and its
        // NF-e key are set on the event, which is returned without saving.
        NotaFiscalPropria notaPropria = serviceNotaFiscalPropria.getOrThrow(idNotaPropria);
        evento.setNotaFiscalPropria(notaPropria);
        evento.setChaveNFe(notaPropria.getChaveNFE());
        return evento;
    }
}
