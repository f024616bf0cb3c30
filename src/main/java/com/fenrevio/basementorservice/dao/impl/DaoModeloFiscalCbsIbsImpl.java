/*
 * Repository for ModeloFiscalCbsIbs that returns the models in force at the moment of the call,
 * using an HQL date-range query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalCbsIbsImpl extends DaoGenericEntityImpl<ModeloFiscalCbsIbs, java.lang.Long> {

    public List<ModeloFiscalCbsIbs> getModelosAtivos() {
        // An open-ended model counts once its dataInicial is strictly before now. A bounded model
        // counts when now lies between dataInicial and dataFinal, with both ends inclusive.
        String hql = "from ModeloFiscalCbsIbs m\n" +
                "where (m.dataFinal is null and m.dataInicial <:dataLimite)\n" +
                "or (:dataLimite between m.dataInicial and m.dataFinal)\n";
        Query q = query(hql);
        q.setParameter("dataLimite", new Date());
        return (List<ModeloFiscalCbsIbs>) q.list();
    }
}
