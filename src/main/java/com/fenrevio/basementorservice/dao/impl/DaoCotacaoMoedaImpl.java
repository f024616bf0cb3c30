/*
 * Spring repository for CotacaoMoeda that reads a currency's latest rate value or record, lists
 * all of its records, and finds its record on a given date. It also reports whether a preferred
 * currency has any records.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCotacaoMoedaImpl extends DaoGenericEntityImpl<CotacaoMoeda, Long> {

    public Double getValorUltimaCotacaoMoeda(Long idMoeda) {
        // Descending dataCotacao with one result picks the most recent rate; the result is null
        // when the currency has none, and rates sharing the latest date come back in no fixed
        // order.
        Query q = query(" select c.valor from CotacaoMoeda c inner join c.moeda m where m.identificador =:idMoeda order by c.dataCotacao desc");
        q.setLong("idMoeda", idMoeda);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    public CotacaoMoeda getUltimaCotacaoMoeda(Long idMoeda) {
        Query q = query(" select c from CotacaoMoeda c inner join c.moeda m where m.identificador =:idMoeda order by c.dataCotacao desc");
        q.setLong("idMoeda", idMoeda);
        q.setMaxResults(1);
        return (CotacaoMoeda) q.uniqueResult();
    }

    public List<CotacaoMoeda> get(Moeda moeda) {
        Query q = query("select c "
                + " from CotacaoMoeda c "
                + " where c.moeda = :moeda");
        q.setEntity("moeda", moeda);
        return q.list();
    }

    /**
     * Returns true only when the currency has preferencial 1 and at least one rate; a
     * non-preferred currency gives false even when it has rates.
     */
    public Boolean getMoedaPreferencial(Moeda moeda) {
        Query q = query("select c "
                + " from CotacaoMoeda c inner join c.moeda m "
                + " where m = :moeda "
                + " and m.preferencial = :sim");
        q.setEntity("moeda", moeda);
        q.setShort("sim", (short) 1);

        // The whole list is loaded just to test whether it is empty.
        List aux = q.list();
        if (aux != null && !aux.isEmpty()) {
            return true;
        }
        return false;
    }

    public CotacaoMoeda get(Moeda moeda, Date date) {
        Query q = query("select c "
                + " from CotacaoMoeda c inner join c.moeda m "
                + " where m = :moeda "
                + " and c.dataCotacao = :data");
        q.setEntity("moeda", moeda);
        // The record must have a dataCotacao equal to the given date; one result avoids a
        // uniqueness error when that date holds several rates.
        q.setDate("data", date);
        q.setMaxResults(1);
        return (CotacaoMoeda) q.uniqueResult();
    }

}
