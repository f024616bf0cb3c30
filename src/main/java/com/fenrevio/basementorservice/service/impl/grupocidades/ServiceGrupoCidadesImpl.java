/*
 * Spring service for GrupoCidades entities with Long ids. Its one override, beforeSave, points
 * every city entry of the group back at that group and returns the same instance.
 */
package com.fenrevio.basementorservice.service.impl.grupocidades;

import com.fenrevio.basementor.model.vo.GrupoCidades;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoCidadesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoCidadesImpl extends ServiceGenericEntityImpl<GrupoCidades, Long, DaoGrupoCidadesImpl> {

    @Autowired
    public ServiceGrupoCidadesImpl(DaoGrupoCidadesImpl genericDao) {
        super(genericDao);
    }

    @Override
    public GrupoCidades beforeSave(GrupoCidades aux) {
        // Sets each child's back-reference so every entry carries its owning group. An empty city
        // list leaves the group unchanged.
        aux.getCidades().forEach(i -> {
            i.setGrupoCidades(aux);
        });
        return aux;
    }
}
