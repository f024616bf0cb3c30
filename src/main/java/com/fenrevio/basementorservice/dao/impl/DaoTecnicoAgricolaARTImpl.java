/*
 * Spring repository for TecnicoAgricolaART with a query for the active ARTs of one CREA record.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TecnicoAgricolaART;
import com.fenrevio.basementor.model.vo.TecnicoAgricolaCREA;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTecnicoAgricolaARTImpl extends DaoGenericEntityImpl<TecnicoAgricolaART, Long> {

    /**
     * Keeps rows with ativo 1 that belong to the given TecnicoAgricolaCREA, ordered by dataIn
     * ascending so the earliest comes first.
     */
    public List<TecnicoAgricolaART> getARTsAtivas(TecnicoAgricolaCREA change) {
        Criteria crit = criteria();
        crit.addOrder(Order.asc("dataIn"));
        crit.add(eq("tecnicoAgricolaCrea", change));
        crit.add(eq("ativo", (short) 1));
        return crit.list();
    }

}
