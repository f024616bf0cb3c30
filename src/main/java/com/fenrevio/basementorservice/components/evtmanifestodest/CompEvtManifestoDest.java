/*
 * Sends a recipient's manifestation for an NF-e to the web service, using the company's CNPJ, the
 * IBGE code of its state and the event type. It then copies the first returned status, reason and
 * protocol number onto the event. Events whose status is already final are returned unchanged. One
 * entry point also saves and flushes the event afterwards. Failures are logged and raised as
 * ExceptionInvalidState.
 */
package com.fenrevio.basementorservice.components.evtmanifestodest;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.manifestonfe.WebManifestoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.evtmannfe.ParamsManifestoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.RetRetornoEvento;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.components.ComponentsBase;
import com.fenrevio.basementorservice.service.impl.evtnfemanifestodest.ServiceEvtNFeManifestoDestImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompEvtManifestoDest extends ComponentsBase {

    @Autowired
    ServiceEvtNFeManifestoDestImpl serviceEvtManifestoNFe;
    @Autowired
    WebManifestoNFe webManifestoNFe;

    /**
     * Saving happens only after sending returns without an exception, so a failed send leaves
     * nothing persisted; an event already in a final state is still saved, unchanged.
     */
    public EvtNFeManifestoDest manifestarNFeEnviarEventoSalvar(EvtNFeManifestoDest ev, ParamsCertificado params) throws ExceptionInvalidState {
        ev = manifestarNFeEnviarEvento(ev, params);
        ev = serviceEvtManifestoNFe.saveOrUpdateFlush(ev);
        return ev;
    }

    public EvtNFeManifestoDest manifestarNFeEnviarEvento(EvtNFeManifestoDest ev, ParamsCertificado params) throws ExceptionInvalidState {
        try {
            NFeConstStatusEventoNFe stat = NFeConstStatusEventoNFe.valueOfCodigo(ev.getStatus());
            // An unknown status code gives null and is treated as not final, so the event is sent.
            if (stat == null || !stat.isStatusFinal()) {
                ParamsManifestoNFe manifesto = new ParamsManifestoNFe();
                manifesto.setChaveAcesso(ev.getChave());
                // This chain of getters requires the company, person, complement, address, city
                // and state to be loaded; a missing link ends in the generic catch below.
                manifesto.setCnpj(ev.getEmpresa().getPessoa().getComplemento().getCnpj());
                manifesto.setCodIbgeUF(ev.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
                manifesto.setTipoManifesto(NFeConstTipoManifestoDestNFe.valueOfCodigo((ev.getTipoEvento().getCodEvento())));
                if (manifesto.getTipoManifesto().exigeJustificativa()) {
                    // Manifestation types that need a justification reject it when it is missing
                    // or shorter than 15 characters, before any web service call is made.
                    if (!TMethods.isStrWithDataLengthAtLeast(ev.getJustificativaEvento(), 15)) {
                        throw new ExceptionInvalidState("E.ERP.0858.002");
                    }
                    manifesto.setMotivo(ev.getJustificativaEvento());
                }
                RetRetornoEvento ret = this.webManifestoNFe.manifestaNFe(params, manifesto);
                // A null response, or one with no event entries, is treated as a failure for this
                // access key.
                if ((ret == null) || (ret.getEventoRetorno() == null) || ret.getEventoRetorno().isEmpty()) {
                    throw new ExceptionInvalidState("E.ERP.0858.001", ev.getChave());
                }
                // Only the first returned event is read; any further entries are ignored.
                RetRetornoEvento.Evento evtRet = ret.getEventoRetorno().get(0);
                ev.setStatus(evtRet.getInfoEventoRetorno().getCodigoStatus().shortValue());
                ev.setMotivo(evtRet.getInfoEventoRetorno().getMotivo());
                ev.setNrProtocolo(evtRet.getInfoEventoRetorno().getNumeroProtocolo());
                // The reason is also written to the related distribution-query record, which must
                // not be null.
                ev.getConsultaNFeDestDocDist().setObservacao(evtRet.getInfoEventoRetorno().getMotivo());
            }
            return ev;
        } catch (ExceptionInvalidState ex) {
            super.logError(ex);
            throw ex;
        } catch (Exception ex) {
            super.logError(ex);
            // Any other exception, such as a communication error or a null in the getter chain, is
            // wrapped with the generic code, the access key and the original message.
            throw new ExceptionInvalidState(
                    "E.ERP.0858.001",
                    ev.getChave(),
                    ex.getMessage());
        }
    }
}
