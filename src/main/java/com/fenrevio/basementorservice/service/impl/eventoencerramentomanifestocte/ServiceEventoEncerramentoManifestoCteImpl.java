/*
 * Spring service for EventoEncerramentoManifestoCte entities, built on the generic base, with one
 * extra lookup that finds the event for a given ManifestoCteEletronico.
 */
package com.fenrevio.basementorservice.service.impl.eventoencerramentomanifestocte;

import com.fenrevio.basementor.model.vo.EventoEncerramentoManifestoCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementorservice.dao.impl.DaoEventoEncerramentoManifestoCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEventoEncerramentoManifestoCteImpl extends ServiceGenericEntityImpl<EventoEncerramentoManifestoCte, Long, DaoEventoEncerramentoManifestoCteImpl> {
    @Autowired
    public ServiceEventoEncerramentoManifestoCteImpl(DaoEventoEncerramentoManifestoCteImpl dao) {
        super(dao);
    }

    /**
     * Delegates straight to the DAO query through getGenericDao with no checks of its own, so a
     * null manifest or a missing match is handled entirely by
     * DaoEventoEncerramentoManifestoCteImpl.
     */
    public EventoEncerramentoManifestoCte getEventoEncerramentoManifestoCtePorManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
        return getGenericDao().getEventoEncerramentoManifestoCtePorManifestoCteEletronico(manifestoCteEletronico);
    }
}
