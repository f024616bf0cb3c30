/*
 * Exposes the generic persistence operations for ApuracaoPisM110 as a Spring service, delegating
 * all storage to DaoApuracaoPisM110Impl, and adds no methods of its own.
 */
package com.fenrevio.basementorservice.service.impl.apuracaopism110;

import com.fenrevio.basementor.model.vo.ApuracaoPisM110;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoPisM110Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoPisM110Impl extends ServiceGenericEntityImpl<ApuracaoPisM110, Long, DaoApuracaoPisM110Impl> {

    /**
     * Spring supplies the DAO through this constructor, and the base class holds it.
     */
    @Autowired
    public ServiceApuracaoPisM110Impl(DaoApuracaoPisM110Impl dao) {
        super(dao);
    }

}
