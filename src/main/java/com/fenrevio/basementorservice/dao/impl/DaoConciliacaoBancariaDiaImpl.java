/*
 * Spring repository for ConciliacaoBancariaDia that looks up the reconciliation day for an account
 * and a movement date.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoConciliacaoBancariaDiaImpl extends DaoGenericEntityImpl<ConciliacaoBancariaDia, Long> {

    /**
     * Returns null when no day matches. Hibernate's uniqueResult throws if more than one row
     * matches the account and date.
     */
    public ConciliacaoBancariaDia find(ContaValores conta, Date dataMovimento) {

        Criteria c = criteria();
        c.add(eq("contaValores", conta));
        c.add(eq("dataMovimento", dataMovimento));

        return (ConciliacaoBancariaDia) c.uniqueResult();
    }

}
