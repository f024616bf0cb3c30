/*
 * Handles the cancellation event for an authorized own-issued NF-e: it builds the event from a
 * note, checks it before saving and transmits it afterwards. vincularNotaFiscalPropria validates
 * the chosen note and returns an unsaved event prefilled with the note's key and number. On save,
 * beforeSave rejects the event if any persisted title in the note's payment info has dependencies.
 * afterSaveEntity then flushes, reloads the entity and calls enviarEvento with the company's
 * billing options. enviarEvento sends the request with the company certificate for the configured
 * environment, copies the matching reply detail onto the event and saves it again.
 */
package com.fenrevio.basementorservice.service.impl.evtnfecancelamento;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.BloqueioNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.cancelamentonfe.UtilEvtCancelamentoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDadosRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoEvtNFeCancelamentoImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.bloqueionotafiscalpropria.ServiceBloqueioNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.geracaotitulos.ServiceGeracaoTitulosImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ServiceEvtNFeCancelamentoImpl extends ServiceGenericEntityImpl<EvtNFeCancelamento, Long, DaoEvtNFeCancelamentoImpl> {

    /**
     * Collaborators injected through the constructor. Note lookup and lock checks feed
     * vincularNotaFiscalPropria, title-dependency checks feed beforeSave, and the certificate and
     * billing-option services feed the send path.
     */
    private final ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;
    private final ServiceBloqueioNotaFiscalPropriaImpl serviceBloqueioNotaFiscalPropria;
    private final ServiceGeracaoTitulosImpl serviceGeracaoTitulos;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;

    public ServiceEvtNFeCancelamentoImpl(
            ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria,
            ServiceBloqueioNotaFiscalPropriaImpl serviceBloqueioNotaFiscalPropria,
            ServiceGeracaoTitulosImpl serviceGeracaoTitulos,
            HelperConfiguracaoCertificado helperConfigCertificado,
            ServiceConfiguracaoCertificadoImpl serviceConfCertificado,
            ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento,
            DaoEvtNFeCancelamentoImpl genericDao) {
        super(genericDao);
        this.serviceNotaFiscalPropria = serviceNotaFiscalPropria;
        this.serviceBloqueioNotaFiscalPropria = serviceBloqueioNotaFiscalPropria;
        this.serviceGeracaoTitulos = serviceGeracaoTitulos;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
    }

    /**
     * Runs the title-dependency check before the event is persisted. A failure throws an unchecked
     * validation exception out of this hook instead of returning the event.
     */
    @Override
    public EvtNFeCancelamento beforeSave(EvtNFeCancelamento vo) {
        validarDependenciasTitulos(vo);
        return vo;
    }

    /**
     * Transmission happens only after the event is persisted. flushData is called before get so
     * that this save's write is visible to the reload, and the reloaded copy replaces the argument
     * as the object that is sent and returned.
     */
    @Override
    public EvtNFeCancelamento afterSaveEntity(EvtNFeCancelamento entity) {
        try {
            flushData();
            entity = get(entity.getIdentificador());
            enviarEvento(entity, serviceOpcoesFaturamento.findByEmpresa(entity.getEmpresa()));
            return entity;
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Walks from the note to its payment entries and then to their titles, and throws on the first
     * title with an identifier that serviceGeracaoTitulos reports as having dependencies. A
     * missing note, payment list or title list ends the check without error. Titles without an
     * identifier are skipped because there is nothing to look up.
     */
    private void validarDependenciasTitulos(EvtNFeCancelamento vo) {
        if (isNull(vo.getNotaFiscalPropria())) {
            return;
        }
        if (isNull(vo.getNotaFiscalPropria().getInfPagamentoNfPropria())) {
            return;
        }
        if (isWithData(vo.getNotaFiscalPropria().getInfPagamentoNfPropria())) {
            for (InfPagamentoNfPropria infPagamento : vo.getNotaFiscalPropria().getInfPagamentoNfPropria()) {
                if (isWithData(infPagamento.getTitulos())) {
                    for (Titulo titulo : infPagamento.getTitulos()) {
                        if (isNull(titulo.getIdentificador())) {
                            continue;
                        }
                        if (serviceGeracaoTitulos.verificaDependenciasTitulo(titulo.getIdentificador())) {
                            throw new ExceptionValidacaoDadosRuntime(new ExcepCodeDetail("V.ERP.0843.006"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds, but does not save, a cancellation event for note idNotaPropria. The checks run in
     * order, and each throws its own code: a null id, a note that is missing or has no authorized
     * status, any lock returned for the note's issue date and company, and a linked sales return.
     * Only then is the event filled with the note, its NF-e key and its number as text.
     */
    public EvtNFeCancelamento vincularNotaFiscalPropria(Long idNotaPropria) throws ExceptionValidacaoDados {
        if (isNull(idNotaPropria)) {
            throw new ExceptionValidacaoDados("V.ERP.0843.003");
        }
        NotaFiscalPropria notaFiscalPropria = serviceNotaFiscalPropria.get(idNotaPropria);

        if (isNull(notaFiscalPropria) || isNull(notaFiscalPropria.getStatus()) || !EnumConstNFeStatus.isStatusAutorizada(notaFiscalPropria.getStatus())) {
            throw new ExceptionValidacaoDados("V.ERP.0843.006");
        }

        List<BloqueioNotaFiscalPropria> bloqueios = serviceBloqueioNotaFiscalPropria.verificaBloqueios(notaFiscalPropria.getDataEmissaoNota(), notaFiscalPropria.getEmpresa());
        if (isWithData(bloqueios)) {
            throw new ExceptionValidacaoDados("V.ERP.0843.008");
        }

        if (!isNull(notaFiscalPropria.getDevolucaoVendas())) {
            throw new ExceptionValidacaoDados("V.ERP.0843.009");
        }

        EvtNFeCancelamento evento = new EvtNFeCancelamento();
        evento.setNotaFiscalPropria(notaFiscalPropria);
        evento.setChave(notaFiscalPropria.getChaveNFE());
        evento.setNumeroNota(notaFiscalPropria.getNumeroNota().toString());
        return evento;
    }

    /**
     * Reads the company's certificate configuration and turns it into request parameters for the
     * environment coded in opcoesFaturamento.getTipoAmbiente. The event is then sent through
     * UtilEvtCancelamentoNFe. From the reply it takes the first detail whose key equals the note's
     * NF-e key. If the reply is null, has no details or has no match, the event is left unchanged
     * and is not saved again.
     */
    public void enviarEvento(EvtNFeCancelamento vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            ParamsCertificado params = helperConfigCertificado
                    .build(config)
                    .getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            UtilEvtCancelamentoNFe utilEvento = new UtilEvtCancelamentoNFe();
            NFeEnviaEventoRet ret = utilEvento.enviarEvento(vo, params);
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                Optional<NFeEnviaEventoRet.NFEEnviaEventoRetDet> opt = ret.getDetEventos().stream()
                        .filter(i -> TMethods.isEquals(i.getChave(), vo.getNotaFiscalPropria().getChaveNFE()))
                        .findFirst();
                if (opt.isPresent()) {
                    NFeEnviaEventoRet.NFEEnviaEventoRetDet det = opt.get();
                    // Protocol, timestamp, reason and key from the matched detail overwrite the
                    // event's fields. Status is copied only when the reply carries one, so a null
                    // code keeps the event's previous status.
                    vo.setNrProtocolo(det.getNumeroProtocolo());
                    if (isNotNull(det.getCodigoStatus())) {
                        vo.setStatus(det.getCodigoStatus().shortValue());
                    }
                    vo.setDataEvento(det.getDataHoraRegistro());
                    vo.setMotivo(det.getMotivo());
                    vo.setChave(det.getChave());
                    saveOrUpdateOnly(vo);
                }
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
