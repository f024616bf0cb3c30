/*
 * Sends a recipient manifestation event for an NF-e once it has been saved, and stores the
 * response on the same entity. beforeSave normalises the justification before persistence.
 * afterSaveEntity then writes pending changes, reloads the entity and calls enviarEvento.
 * enviarEvento picks the company's certificate parameters for the environment set in its
 * OpcoesFaturamento, sends the event through UtilEvtNFeManifestoDest, and copies protocol, status,
 * date and reason from the first returned detail back onto the entity. Checked failures become
 * ExceptionInvalidData, and afterSaveEntity rethrows them as ExceptionRuntimeBase.
 */
package com.fenrevio.basementorservice.service.impl.evtnfemanifestodest;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.manifestodestinatario.UtilEvtNFeManifestoDest;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoEvtNFeManifestoDestImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEvtNFeManifestoDestImpl extends ServiceGenericEntityImpl<EvtNFeManifestoDest, Long, DaoEvtNFeManifestoDestImpl> {

    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;

    @Autowired
    public ServiceEvtNFeManifestoDestImpl(ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento, HelperConfiguracaoCertificado helperConfigCertificado, ServiceConfiguracaoCertificadoImpl serviceConfCertificado, DaoEvtNFeManifestoDestImpl genericDao) {
        super(genericDao);
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
    }

    @Override
    public EvtNFeManifestoDest beforeDeleteEntity(EvtNFeManifestoDest vo) {
        // The link to the event batch is cleared on the entity before deletion, and the modified
        // vo is returned for the delete to proceed with.
        vo.setLoteEventosNFe(null);
        return vo;
    }

    @Override
    public EvtNFeManifestoDest beforeSave(EvtNFeManifestoDest aux) {
        // A justification is kept only for OPERACAO_NAO_REALIZADA, and every other event type
        // loses it. When tipoEvento is null, this check is skipped and the justification stays as
        // given.
        if (isNotNull(aux.getTipoEvento())) {
            if (!isEquals(aux.getTipoEvento().getCodEvento(), NFeConstTipoManifestoDestNFe.OPERACAO_NAO_REALIZADA.getEnumId())) {
                aux.setJustificativaEvento(null);
            }
        }

        // Any justification that survives has its special XML characters cleared by ToolString
        // before it is saved.
        if (isStrWithData(aux.getJustificativaEvento())) {
            aux.setJustificativaEvento(ToolString.clearSpecialCharacXML(aux.getJustificativaEvento()));
        }
        return aux;
    }

    @Override
    public EvtNFeManifestoDest afterSaveEntity(EvtNFeManifestoDest entity) {
        try {
            // refresh reloads the entity's state from the database, so pending changes are flushed
            // first; otherwise refresh could discard them before the event is built.
            flushData();
            getGenericDao().getEntityManager().refresh(entity);
            enviarEvento(entity, serviceOpcoesFaturamento.findByEmpresa(entity.getEmpresa()));
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            // afterSaveEntity declares no checked exceptions, so ExceptionInvalidData is wrapped
            // in the runtime ExceptionRuntimeBase after being logged.
            throw new ExceptionRuntimeBase(ex);
        }
        return entity;
    }

    public void enviarEvento(EvtNFeManifestoDest vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            // tipoAmbiente from the billing options is turned into a ConstAmbiente, and the
            // certificate parameters for that environment are taken from the company's
            // configuration.
            ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            NFeEnviaEventoRet ret = new UtilEvtNFeManifestoDest().enviarEvento(vo, params);
            // A null response or one with no details leaves the entity unchanged and unsaved.
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                // Only the first detail is read, even when the response holds more than one.
                NFeEnviaEventoRet.NFEEnviaEventoRetDet det = ret.getDetEventos().getFirst();
                vo.setNrProtocolo(det.getNumeroProtocolo());

                // The stored status is overwritten only when the response carries a status code,
                // which is narrowed to short.
                if (isNotNull(det.getCodigoStatus())) {
                    vo.setStatus(det.getCodigoStatus().shortValue());
                }

                vo.setDataEvento(det.getDataHoraRegistro());
                vo.setMotivo(det.getMotivo());

                // This second save persists the response fields copied above onto the already
                // saved entity.
                saveOrUpdateOnly(vo);
            }

        } catch (KeyManagementException | UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        }
    }

}
