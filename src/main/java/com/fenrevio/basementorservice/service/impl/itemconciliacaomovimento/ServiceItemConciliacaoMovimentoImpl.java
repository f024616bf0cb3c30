/*
 * Spring service for reconciliation movement items with no logic of its own. Every operation is
 * inherited from the generic entity service and runs through the DAO given to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.itemconciliacaomovimento;

import com.fenrevio.basementor.model.vo.ItemConciliacaoMovimento;
import com.fenrevio.basementorservice.dao.impl.DaoItemConciliacaoMovimentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemConciliacaoMovimentoImpl extends ServiceGenericEntityImpl<ItemConciliacaoMovimento, Long, DaoItemConciliacaoMovimentoImpl> {

    @Autowired
    public ServiceItemConciliacaoMovimentoImpl(DaoItemConciliacaoMovimentoImpl genericDao) {
        super(genericDao);
    }

}
