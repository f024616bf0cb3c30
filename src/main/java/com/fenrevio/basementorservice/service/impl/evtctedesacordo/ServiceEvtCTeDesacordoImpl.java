/*
 * Sends EvtCTeDesacordo events through CompCTeEvtDesacordo and decides whether an event may still
 * be edited or deleted. Both decisions rest on NFeConstStatusEventoNFe.isStatusFinal, so an event
 * in a final status is neither resent nor editable. Sending loads the event, gets the company's
 * certificate configuration from shared data, hands both to the component, and then saves the
 * event whether the send succeeded or failed.
 */
package com.fenrevio.basementorservice.service.impl.evtctedesacordo;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtCTeDesacordo;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.cte400.evtctedesacordo.CompCTeEvtDesacordo;
import com.fenrevio.basementorservice.dao.impl.DaoEvtCTeDesacordoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.string.TString;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEvtCTeDesacordoImpl extends ServiceGenericEntityImpl<EvtCTeDesacordo, Long, DaoEvtCTeDesacordoImpl> {

    public ServiceEvtCTeDesacordoImpl(DaoEvtCTeDesacordoImpl dao) {
        super(dao);
    }

    /**
     * Field-injected by Spring after construction, so it is still null inside the constructor;
     * only enviarEventoSefaz uses it.
     */
    @Autowired
    CompCTeEvtDesacordo compCteEvtDesacordo;

    public void enviarEventoSefaz(Long idEvento) throws ExceptionObjNotFound, ExceptionInvalidState {

        EvtCTeDesacordo aux = get(idEvento);
        if (aux == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.1956.003", idEvento));
        }

        // An event already in a final status returns without sending or saving, so repeated calls
        // for it have no effect.
        if (NFeConstStatusEventoNFe.isStatusFinal(aux.getStatus())) {
            return;
        }

        // The certificate configuration is looked up by the event's company; without it nothing is
        // sent.
        ConfiguracaoCertificado conf = getSharedData().getConfiguracaoCertificado(aux.getEmpresa());
        if (conf == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.1396.001", aux.getEmpresa()));
        }

        try {
            compCteEvtDesacordo.enviaEvtDesacordo(aux, conf);
        } catch (Exception ex) {
            logError(ex);
            // The stored failure reason is cut to 1000 characters, while ExceptionInvalidState
            // still receives the full message.
            aux.setMotivo(TString.cut(ex.getMessage(), 1000));
            throw new ExceptionInvalidState("E.ERP.1956.001", ex.getMessage());
        } finally {
            // Runs on both success and failure, so any changes the component made to aux, and any
            // stored failure reason, are saved before the method returns or rethrows.
            saveOrUpdate(aux);
        }

    }


    /**
     * Returns true for an id with no stored event; otherwise editing or deleting is allowed until
     * the status becomes final.
     */
    public boolean isAllowedEditDelete(Long id) {
        EvtCTeDesacordo found = get(id);
        if (found == null) {
            return true;
        }
        return !NFeConstStatusEventoNFe.isStatusFinal(found.getStatus());
    }
}
