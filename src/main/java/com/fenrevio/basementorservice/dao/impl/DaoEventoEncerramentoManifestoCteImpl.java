/*
 * Finds the closing event for a given electronic CTe manifest. An HQL query compares the event's
 * manifestoCteEletronico association with the passed entity, which setEntity binds, and toUnique
 * returns the single match.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EventoEncerramentoManifestoCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEventoEncerramentoManifestoCteImpl extends DaoGenericEntityImpl<EventoEncerramentoManifestoCte, Long> {

    public EventoEncerramentoManifestoCte getEventoEncerramentoManifestoCtePorManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
        Query q = query("SELECT e FROM EventoEncerramentoManifestoCte e WHERE e.manifestoCteEletronico = :manifestoCteEletronico");
        q.setEntity("manifestoCteEletronico", manifestoCteEletronico);
        return toUnique(q);
    }

}
