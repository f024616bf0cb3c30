/*
 * Service for ItemTipoAdvertencia entities with no methods of its own; all of its behavior is the
 * generic entity handling inherited from ServiceGenericEntityImpl over DaoItemTipoAdvertenciaImpl.
 */
package com.fenrevio.basementorservice.service.impl.itemtipoadvertencia;

import com.fenrevio.basementor.model.vo.ItemTipoAdvertencia;
import com.fenrevio.basementorservice.dao.impl.DaoItemTipoAdvertenciaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemTipoAdvertenciaImpl extends ServiceGenericEntityImpl<ItemTipoAdvertencia, Long, DaoItemTipoAdvertenciaImpl> {

    @Autowired
    public ServiceItemTipoAdvertenciaImpl(DaoItemTipoAdvertenciaImpl dao) {
        super(dao);
    }
}
