/*
 * Exposes the generic persistence operations for ApuracaoPisM105 as a Spring service, delegating
 * all storage to DaoApuracaoPisM105Impl, and adds no methods of its own.
 */
package com.fenrevio.basementorservice.service.impl.apuracaopism105;

import com.fenrevio.basementor.model.vo.ApuracaoPisM105;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoPisM105Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoPisM105Impl extends ServiceGenericEntityImpl<ApuracaoPisM105, Long, DaoApuracaoPisM105Impl> {

    /**
     * Spring supplies the DAO through this constructor, and the base class holds it.
     */
    @Autowired
    public ServiceApuracaoPisM105Impl(DaoApuracaoPisM105Impl dao) {
        super(dao);
    }

}
