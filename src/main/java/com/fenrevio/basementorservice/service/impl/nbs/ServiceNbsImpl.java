/*
 * Spring service for Nbs entities that adds nothing to the generic base; every operation is
 * inherited and runs through the DAO given to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.nbs;

import com.fenrevio.basementor.model.vo.Nbs;
import com.fenrevio.basementorservice.dao.impl.DaoNbsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNbsImpl extends ServiceGenericEntityImpl<Nbs, Long, DaoNbsImpl> {

    @Autowired
    public ServiceNbsImpl(DaoNbsImpl genericDao) {
        super(genericDao);
    }
}
