/*
 * Spring service for TipoCalculoEvento entities that adds a lookup by event code to the generic
 * operations inherited from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipocalculoevento;

import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.dao.impl.DaoTipoCalculoEventoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoCalculoEventoImpl extends ServiceGenericEntityImpl<TipoCalculoEvento, Long, DaoTipoCalculoEventoImpl> {

    @Autowired
    public ServiceTipoCalculoEventoImpl(DaoTipoCalculoEventoImpl dao) {
        super(dao);
    }

    /**
     * Reaches the DAO through the inherited getDao() accessor and returns its result for the given
     * event code with no extra checks.
     */
    public TipoCalculoEvento getTipoCalculoEvento(Long codigoEvento) {
        return getDao().getTipoCalculoEvento(codigoEvento);
    }
}
