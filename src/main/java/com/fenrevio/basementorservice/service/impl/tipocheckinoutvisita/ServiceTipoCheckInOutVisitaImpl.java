/*
 * Spring service for TipoCheckInOutVisita entities that only binds ServiceGenericEntityImpl to a
 * Long key and DaoTipoCheckInOutVisitaImpl; no method is added or overridden.
 */
package com.fenrevio.basementorservice.service.impl.tipocheckinoutvisita;

import com.fenrevio.basementor.model.vo.TipoCheckInOutVisita;
import com.fenrevio.basementorservice.dao.impl.DaoTipoCheckInOutVisitaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoCheckInOutVisitaImpl extends ServiceGenericEntityImpl<TipoCheckInOutVisita, Long, DaoTipoCheckInOutVisitaImpl> {

    /**
     * Spring injects the DAO bean, and super passes it to the generic base.
     */
    @Autowired
    public ServiceTipoCheckInOutVisitaImpl(DaoTipoCheckInOutVisitaImpl genericDao) {
        super(genericDao);
    }
}
