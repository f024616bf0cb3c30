/*
 * Exposes the generic persistence operations for ApuracaoPisM100 as a Spring service, delegating
 * all storage to DaoApuracaoPisM100Impl, and adds no methods of its own.
 */
package com.fenrevio.basementorservice.service.impl.apuracaopism100;

import com.fenrevio.basementor.model.vo.ApuracaoPisM100;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoPisM100Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoPisM100Impl extends ServiceGenericEntityImpl<ApuracaoPisM100, Long, DaoApuracaoPisM100Impl> {

    /**
     * Spring supplies the DAO through this constructor, and the base class holds it.
     */
    @Autowired
    public ServiceApuracaoPisM100Impl(DaoApuracaoPisM100Impl dao) {
        super(dao);
    }

}
