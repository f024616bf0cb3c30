/*
 * Service for PacotePlanoConta entities. Its beforeSaveEntity override sets the parent reference
 * on every entry of both getItens and getItensHistorico and returns the same instance; everything
 * else is inherited.
 */
package com.fenrevio.basementorservice.service.impl.pacoteplanoconta;

import com.fenrevio.basementor.model.vo.PacotePlanoConta;
import com.fenrevio.basementor.model.vo.PacotePlanoContaHistItem;
import com.fenrevio.basementor.model.vo.PacotePlanoContaItem;
import com.fenrevio.basementorservice.dao.impl.DaoPacotePlanoContaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePacotePlanoContaImpl extends ServiceGenericEntityImpl<PacotePlanoConta, Long, DaoPacotePlanoContaImpl> {

    @Autowired
    public ServicePacotePlanoContaImpl(DaoPacotePlanoContaImpl dao) {
        super(dao);
    }

    @Override
    public PacotePlanoConta beforeSaveEntity(PacotePlanoConta entity) {
        // Both loops are needed because the two lists hold different types. An entry left unset
        // would keep whatever parent it had, or none.
        for (PacotePlanoContaItem item : entity.getItens()) {
            item.setPacotePlanoConta(entity);
        }
        for (PacotePlanoContaHistItem item : entity.getItensHistorico()) {
            item.setPacotePlanoConta(entity);
        }
        return entity;
    }

}
