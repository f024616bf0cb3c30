/*
 * Saves and transmits an EvtAceiteDebitoApuracao event. After the generic save, the entity is
 * flushed and refreshed. It is then sent through UtilEvtAceiteDebitoApuracao using certificate
 * parameters for the environment set in the company's billing options. The first returned detail's
 * protocol, status, time and reason are written back and the event is saved again. Two helpers
 * prepare an unsaved event beforehand: one links a third-party invoice, and the other links an
 * earlier event that this one cancels.
 */
package com.fenrevio.basementorservice.service.impl.eventoaceitedebitoapuracaoassistida;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumConstTipoNotaFiscalEventosFiscais;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtAceiteDebitoApuracao;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.aceitedebitoapuracao.UtilEvtAceiteDebitoApuracao;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtAceiteDebitoApuracaoImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.springframework.stereotype.Service;

@Service
public class ServiceEvtAceiteDebitoApuracaoImpl extends ServiceGenericEntityImpl< EvtAceiteDebitoApuracao, Long, DaoEvtAceiteDebitoApuracaoImpl> {

    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;

    /**
     * Spring passes the collaborators to this single constructor, and the DAO is handed to the
     * generic superclass.
     */
    public ServiceEvtAceiteDebitoApuracaoImpl(ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros, ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento, HelperConfiguracaoCertificado helperConfigCertificado, ServiceConfiguracaoCertificadoImpl serviceConfCertificado, DaoEvtAceiteDebitoApuracaoImpl dao) {
        super(dao);
        this.serviceNotaFiscalTerceiros = serviceNotaFiscalTerceiros;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
    }

    @Override
    public EvtAceiteDebitoApuracao afterSaveEntity(EvtAceiteDebitoApuracao entity) {
        // Runs after the entity is saved. Refresh reloads its fields from the database, so the
        // event that is sent carries the stored values.
        try {
            flushData();
            getGenericDao().getEntityManager().refresh(entity);
            enviarEvento(entity, serviceOpcoesFaturamento.findByEmpresa(entity.getEmpresa()));
        } catch (ExceptionInvalidData ex) {
            // This override declares no checked exceptions, so a failed transmission is logged and
            // rethrown wrapped in ExceptionRuntimeBase, which propagates out of the hook.
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
        return entity;
    }

    /**
     * When the reply has at least one detail, only the first is copied onto vo and vo is saved
     * again. A null or empty reply leaves vo unchanged and unsaved.
     */
    public void enviarEvento(EvtAceiteDebitoApuracao vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            NFeEnviaEventoRet ret = new UtilEvtAceiteDebitoApuracao().enviarEvento(vo, params);
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                NFeEnviaEventoRet.NFEEnviaEventoRetDet det = ret.getDetEventos().getFirst();
                vo.setNrProtocolo(det.getNumeroProtocolo());
                // Status is set only when the reply carries one, narrowed to a short: a code of
                // 100 is stored as (short) 100. A missing code keeps the previous status.
                if (isNotNull(det.getCodigoStatus())) {
                    vo.setStatus(det.getCodigoStatus().shortValue());
                }
                vo.setDataEvento(det.getDataHoraRegistro());
                vo.setMotivo(det.getMotivo());
                this.saveOrUpdateOnly(vo);
            }
        } catch (KeyManagementException | UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        }
    }

    /**
     * Throws ExceptionObjNotFound for an unknown id. Otherwise it only sets the invoice link and
     * key on the given event and returns it, leaving saving to the caller.
     */
    public EvtAceiteDebitoApuracao vincularNotaFiscalTerceiros(EvtAceiteDebitoApuracao evento, Long idNotaTerceiros) throws ExceptionObjNotFound {

        NotaFiscalTerceiros nota = serviceNotaFiscalTerceiros.getOrThrow(idNotaTerceiros);

        evento.setNotaFiscalTerceiros(nota);
        evento.setChaveNFe(nota.getChaveNFE());

        return evento;
    }

    /**
     * The event being cancelled must be in one of the two registered statuses. Otherwise
     * ExceptionValidacaoDados is thrown and evento is left untouched.
     */
    public EvtAceiteDebitoApuracao vincularEventoCancelado(EvtAceiteDebitoApuracao evento, Long idEventoCancelado) throws ExceptionObjNotFound, ExceptionValidacaoDados {

        EvtAceiteDebitoApuracao eventoCancelado = getOrThrow(idEventoCancelado);

        if (!isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort())
                && !isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {
            throw new ExceptionValidacaoDados("V.ERP.2066.011");
        }

        evento.setEventoCancelado(eventoCancelado);
        evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
        // The invoice link is cleared first so that a link from an earlier call cannot survive. It
        // is restored only for the third-party invoice type, so a cancelled event of another type
        // leaves it null.
        evento.setNotaFiscalTerceiros(null);
        evento.setTipoNotaFiscal(eventoCancelado.getTipoNotaFiscal());

        if (isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS.getCodigo())) {
            evento.setNotaFiscalTerceiros(eventoCancelado.getNotaFiscalTerceiros());
        }

        evento.setChaveNFe(eventoCancelado.getChaveNFe());
        return evento;
    }

}
