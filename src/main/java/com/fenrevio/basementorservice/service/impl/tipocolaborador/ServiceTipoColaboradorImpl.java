/*
 * Spring service for TipoColaborador entities that binds ServiceGenericEntityImpl to a Long key
 * and DaoTipoColaboradorImpl and adds no methods of its own.
 */
package com.fenrevio.basementorservice.service.impl.tipocolaborador;

import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoTipoColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoColaboradorImpl extends ServiceGenericEntityImpl<TipoColaborador, Long, DaoTipoColaboradorImpl> {

    /**
     * Spring injects the DAO bean here, and super passes it on to the base class.
     */
    @Autowired
    public ServiceTipoColaboradorImpl(DaoTipoColaboradorImpl dao) {
        super(dao);
    }
}
