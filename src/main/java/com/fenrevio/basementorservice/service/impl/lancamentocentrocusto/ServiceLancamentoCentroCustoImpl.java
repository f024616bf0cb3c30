/*
 * Spring service for LancamentoCentroCusto entities keyed by Long ids. It adds no logic of its
 * own: it passes the injected DAO to the generic base class, whose inherited methods do the work.
 */
package com.fenrevio.basementorservice.service.impl.lancamentocentrocusto;

import com.fenrevio.basementor.model.vo.LancamentoCentroCusto;
import com.fenrevio.basementorservice.dao.impl.DaoLancamentoCentroCustoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLancamentoCentroCustoImpl extends ServiceGenericEntityImpl<LancamentoCentroCusto, Long, DaoLancamentoCentroCustoImpl> {

    @Autowired
    public ServiceLancamentoCentroCustoImpl(DaoLancamentoCentroCustoImpl dao) {
        super(dao);
    }
}
