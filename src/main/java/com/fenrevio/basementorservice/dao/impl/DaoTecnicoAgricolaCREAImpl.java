/*
 * Spring repository for TecnicoAgricolaCREA with a query for a technician's active CREA records.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TecnicoAgricolaCREA;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTecnicoAgricolaCREAImpl extends DaoGenericEntityImpl<TecnicoAgricolaCREA, Long> {

    /**
     * Joins to tecnicoAgricola so it can filter on that technician's identificador instead of an
     * entity, keeps ativo 1 rows and sorts by crea ascending.
     */
    public List<TecnicoAgricolaCREA> getCREAsAtivos(Long tecnicoIdentificador) {
        Criteria crit = criteria();
        crit.createAlias("tecnicoAgricola", "t");
        crit.addOrder(Order.asc("crea"));
        crit.add(eq("t.identificador", tecnicoIdentificador));
        crit.add(eq("ativo", (short) 1));
        return crit.list();
    }
}
