/*
 * Looks up OrdemServicoProdSobEnc orders that were closed within a date range and have at least
 * one event.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OrdemServicoProdSobEnc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOrdemServicoProdSobEncImpl extends DaoGenericEntityImpl<OrdemServicoProdSobEnc, Long> {

    /**
     * The inner joins from events through subdivisions keep only orders with an event, and
     * distinct collapses repeats when an order has several. Casting dataFechamento to date drops
     * the time, so a closing late on dataFinal still counts.
     */
    public List<OrdemServicoProdSobEnc> findOSSOBEnc(Date dataInicial, Date dataFinal) {
        Query q = query("select distinct o from EventoOsProdSobEnc e"
                + " inner join e.subdivisaoOSProdSobEnc s"
                + " inner join s.ordemServicoProdSobEnc o"
                + " where cast(o.dataFechamento as date) between :dataIn and :dataFim");
        q.setParameter("dataIn", dataInicial);
        q.setParameter("dataFim", dataFinal);
        return q.list();
    }
}
