/*
 * Builds manifest events for received electronic invoices (NF-e). Each new event gets the access
 * key, company and event type, and both its registration and event dates are stamped with the
 * current time. The overloads that take a distribution-query record copy the key from it and set
 * the optional justification, which the shorter overload leaves null. They also append the event
 * to that record's event list, so the two are linked both ways.
 */
package com.fenrevio.basementorservice.helpers.impl.evtnfemanifestodest;

import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementor.model.vo.TipoEventoManifestoNFe;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperEvtNFeManifestoDest implements AbstractHelper<EvtNFeManifestoDest> {

    private EvtNFeManifestoDest evtManifestoDest;

    @Override
    public EvtNFeManifestoDest get() {
        return evtManifestoDest;
    }

    @Override
    public HelperEvtNFeManifestoDest build(EvtNFeManifestoDest grupoDeBaixa) {
        evtManifestoDest = grupoDeBaixa;
        return this;
    }

    public EvtNFeManifestoDest getNovoEvento(String chave, Empresa empresa, TipoEventoManifestoNFe tipoEvento) {
        EvtNFeManifestoDest ev = new EvtNFeManifestoDest();
        ev.setChave(chave);
        ev.setDataCadastro(new Date());
        ev.setDataEvento(new Date());
        ev.setEmpresa(empresa);
        ev.setTipoEvento(tipoEvento);
        return ev;
    }

    public EvtNFeManifestoDest getNovoEvento(ConsultaNFeDestDocsDist cons, Empresa emp, TipoEventoManifestoNFe tipoEvento) {
        return getNovoEvento(cons, emp, tipoEvento, null);
    }

    public EvtNFeManifestoDest getNovoEvento(ConsultaNFeDestDocsDist cons, Empresa emp, TipoEventoManifestoNFe tipoEvento, String justificativaEvento) {
        EvtNFeManifestoDest ev = getNovoEvento(cons.getChave(), emp, tipoEvento);
        ev.setConsultaNFeDestDocDist(cons);
        ev.setJustificativaEvento(justificativaEvento);
        // Each call appends another event, so the record's list must exist, and repeated calls add
        // repeated entries.
        cons.getEvtNFeManifestoDest().add(ev);
        return ev;
    }

}
