/*
 * Spring service for TipoEventoDirf. It overrides the beforeSave hook of the generic service so
 * that each child evento points back to its parent.
 */
package com.fenrevio.basementorservice.service.impl.tipoeventodirf;

import com.fenrevio.basementor.model.vo.TipoEventoDirf;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoDirfImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEventoDirfImpl extends ServiceGenericEntityImpl<TipoEventoDirf, Long, DaoTipoEventoDirfImpl>{

    @Autowired
    public ServiceTipoEventoDirfImpl(DaoTipoEventoDirfImpl dao) {
        super(dao);
    }

    /**
     * Sets each child's tipoEventoDirf to this same vo, so the two sides of the relation agree. A
     * null eventos collection is skipped rather than causing an error. It returns the same
     * instance it was given.
     */
    @Override
    public TipoEventoDirf beforeSave(TipoEventoDirf vo) {
        if (vo.getEventos() != null) {
            vo.getEventos().forEach(it -> it.setTipoEventoDirf(vo));
        }
        return vo;
    }
}
