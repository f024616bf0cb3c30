/*
 * Pages through EmbalagemProducaoOS records closed within a date range, ordered by closing date.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EmbalagemProducaoOS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEmbalagemProducaoOSImpl extends DaoGenericEntityImpl<EmbalagemProducaoOS, Long> {

    public List<EmbalagemProducaoOS> getEmbalagens(Date dataIn, Date dataFim, Integer currentIndex, Integer maxRegisters) {
        Criteria c = criteria();

        // between is inclusive at both ends, so records closed exactly at dataIn or dataFim are
        // included.
        c.add(Restrictions.between("dataFechamento", dataIn, dataFim));
        // currentIndex is the zero-based offset and maxRegisters the page size, so 20 and 10
        // return rows 21 to 30; the ascending order on dataFechamento is what gives the pages a
        // defined sequence.
        c.setFirstResult(currentIndex);
        c.setMaxResults(maxRegisters);
        c.addOrder(org.hibernate.criterion.Order.asc("dataFechamento"));

        return c.list();
    }
}
