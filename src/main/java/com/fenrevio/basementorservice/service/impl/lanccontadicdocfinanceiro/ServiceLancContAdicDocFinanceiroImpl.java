/*
 * Spring service for LancContAdicDocFinanceiro entities with no logic of its own. Every operation
 * comes from the generic base class, which is bound through the constructor to the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.lanccontadicdocfinanceiro;

import com.fenrevio.basementor.model.vo.LancContAdicDocFinanceiro;
import com.fenrevio.basementorservice.dao.impl.DaoLancContAdicDocFinanceiroImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLancContAdicDocFinanceiroImpl extends ServiceGenericEntityImpl<LancContAdicDocFinanceiro, Long, DaoLancContAdicDocFinanceiroImpl> {

    @Autowired
    public ServiceLancContAdicDocFinanceiroImpl(DaoLancContAdicDocFinanceiroImpl dao) {
        super(dao);
    }
}
