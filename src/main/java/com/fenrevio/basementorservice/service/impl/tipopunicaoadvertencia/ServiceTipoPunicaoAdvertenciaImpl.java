/*
 * Spring service that binds ServiceGenericEntityImpl to TipoPunicaoAdvertencia entities with Long
 * ids and DaoTipoPunicaoAdvertenciaImpl. Every operation it exposes is inherited.
 */
package com.fenrevio.basementorservice.service.impl.tipopunicaoadvertencia;

import com.fenrevio.basementor.model.vo.TipoPunicaoAdvertencia;
import com.fenrevio.basementorservice.dao.impl.DaoTipoPunicaoAdvertenciaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoPunicaoAdvertenciaImpl extends ServiceGenericEntityImpl<TipoPunicaoAdvertencia, Long, DaoTipoPunicaoAdvertenciaImpl> {

    /**
     * This is the only constructor, so Spring uses it to inject the DAO bean.
     */
    @Autowired
    public ServiceTipoPunicaoAdvertenciaImpl(DaoTipoPunicaoAdvertenciaImpl dao) {
        super(dao);
    }
}
