/*
 * Service for bank statement reconciliation items. It uses the generic entity service for
 * persistence and adds one summary query that is passed straight through to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemconciliacaoextrato;

import com.fenrevio.basementor.model.vo.ItemConciliacaoExtrato;
import com.fenrevio.basementorservice.dao.impl.DaoItemConciliacaoExtratoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemConciliacaoExtratoImpl extends ServiceGenericEntityImpl<ItemConciliacaoExtrato, Long, DaoItemConciliacaoExtratoImpl> {

    @Autowired
    public ServiceItemConciliacaoExtratoImpl(DaoItemConciliacaoExtratoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns untyped Object[] rows exactly as the DAO produces them. The position and type of
     * each column are set by the DAO's query.
     */
    public List<Object[]> findResumeItensExtConciliacao() {
        return getGenericDao().findResumeItensExtConciliacao();
    }

}
