/*
 * Persists TecnicoAgricola entities through the generic service. Before each save it links the
 * back-references of the nested object graph from the top down, so every CREA record points at its
 * technician and every ART record points at the CREA it sits under.
 */
package com.fenrevio.basementorservice.service.impl.tecnicoagricola;

import com.fenrevio.basementor.model.vo.TecnicoAgricola;
import com.fenrevio.basementor.model.vo.TecnicoAgricolaCREA;
import com.fenrevio.basementorservice.dao.impl.DaoTecnicoAgricola;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service

public class ServiceTecnicoAgricolaImpl extends ServiceGenericEntityImpl<TecnicoAgricola, Long, DaoTecnicoAgricola> {

    @Autowired
    public ServiceTecnicoAgricolaImpl(DaoTecnicoAgricola genericDao) {
        super(genericDao);
    }

    /**
     * Each level is skipped when isWithData reports no data for it, so a technician without CREA
     * records, or a CREA without ARTs, passes through unchanged at that level; the same instance
     * is returned.
     */
    @Override

    public TecnicoAgricola beforeSaveEntity(TecnicoAgricola entity) {
        if (isWithData(entity.getTecnicoAgrCrea())) {
            for (TecnicoAgricolaCREA tecnicoAgricolaCREA : entity.getTecnicoAgrCrea()) {
                tecnicoAgricolaCREA.setTecnicoAgricola(entity);
                if (isWithData(tecnicoAgricolaCREA.getTecnicoAgrART()))
                    tecnicoAgricolaCREA.getTecnicoAgrART().forEach(i -> i.setTecnicoAgricolaCrea(tecnicoAgricolaCREA));
            }
        }
        return entity;
    }
}
