/*
 * Generic entity service for EstoqueTerceiros records with Long ids, backed by
 * DaoEstoqueTerceirosImpl.
 */
package com.fenrevio.basementorservice.service.impl.estoqueterceiros;

import com.fenrevio.basementor.model.vo.EstoqueTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoEstoqueTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceEstoqueTerceirosImpl
    extends ServiceGenericEntityImpl<EstoqueTerceiros, Long, DaoEstoqueTerceirosImpl> {

    /**
     * The DAO goes straight to the generic base; no behaviour is added here.
     */
    public ServiceEstoqueTerceirosImpl(DaoEstoqueTerceirosImpl genericDao) {
        super(genericDao);
    }

}
