/*
 * Spring service for PrioridadeMarketing that adds nothing of its own. Every operation comes from
 * the generic base class, working through the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.prioridademarketing;

import com.fenrevio.basementor.model.vo.PrioridadeMarketing;
import com.fenrevio.basementorservice.dao.impl.DaoPrioridadeMarketingImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePrioridadeMarketingImpl extends ServiceGenericEntityImpl<PrioridadeMarketing, Long, DaoPrioridadeMarketingImpl> {

    @Autowired
    public ServicePrioridadeMarketingImpl(DaoPrioridadeMarketingImpl dao) {
        super(dao);
    }
}
