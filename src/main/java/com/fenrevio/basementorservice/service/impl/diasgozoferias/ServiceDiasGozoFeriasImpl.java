/*
 * Service for DiasGozoFerias entities that relies on the generic entity service for persistence
 * and only adds a hook that links each item back to its parent before saving.
 */
package com.fenrevio.basementorservice.service.impl.diasgozoferias;

import com.fenrevio.basementor.model.vo.DiasGozoFerias;
import com.fenrevio.basementorservice.dao.impl.DaoDiasGozoFeriasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDiasGozoFeriasImpl extends ServiceGenericEntityImpl<DiasGozoFerias, Long, DaoDiasGozoFeriasImpl> {

    @Autowired
    public ServiceDiasGozoFeriasImpl(DaoDiasGozoFeriasImpl dao) {
        super(dao);
    }

    @Override
    public DiasGozoFerias beforeSave(DiasGozoFerias vo) {
        // A null item list is skipped; otherwise every item gets vo as its back-reference.
        if (vo.getItensDiasGozoFerias() != null) {
            vo.getItensDiasGozoFerias().forEach(t -> t.setDiasGozoFerias(vo));
        }
        return vo;
    }
}
