/*
 * Service for R1000 entities, built on the generic entity service, with one query that hands a
 * company id to the DAO and returns the first R1000 found for that company.
 */
package com.fenrevio.basementorservice.service.impl.r1000;

import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementorservice.dao.impl.DaoR1000Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceR1000Impl extends ServiceGenericEntityImpl<R1000, Long, DaoR1000Impl> {

    @Autowired
    public ServiceR1000Impl(DaoR1000Impl dao) {
        super(dao);
    }

    public R1000 getFirstByEmpresa(Long idEmpresa) {
        return getGenericDao().getFirstByEmpresa(idEmpresa);
    }

}
