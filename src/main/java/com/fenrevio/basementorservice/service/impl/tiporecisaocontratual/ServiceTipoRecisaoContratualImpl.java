/*
 * Spring service that binds ServiceGenericEntityImpl to TipoRecisaoContratual entities with Long
 * ids and DaoTipoRecisaoContratualImpl. It declares no further methods.
 */
package com.fenrevio.basementorservice.service.impl.tiporecisaocontratual;

import com.fenrevio.basementor.model.vo.TipoRecisaoContratual;
import com.fenrevio.basementorservice.dao.impl.DaoTipoRecisaoContratualImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoRecisaoContratualImpl extends ServiceGenericEntityImpl<TipoRecisaoContratual, Long, DaoTipoRecisaoContratualImpl> {

    /**
     * This is the only constructor, so Spring uses it to inject the DAO bean.
     */
    @Autowired
    public ServiceTipoRecisaoContratualImpl(DaoTipoRecisaoContratualImpl dao) {
        super(dao);
    }
}
