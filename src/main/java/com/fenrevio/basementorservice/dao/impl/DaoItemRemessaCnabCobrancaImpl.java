/*
 * Tells whether a boleto already appears in an ItemRemessaCnabCobranca of some other
 * remessaCobranca, using a Hibernate Criteria query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemRemessaCnabCobranca;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemRemessaCnabCobrancaImpl extends DaoGenericEntityImpl<ItemRemessaCnabCobranca, Long>{


    public Boolean boletoPossuiRemessa(ItemRemessaCnabCobranca i) {
        // An item without a boleto has nothing to compare, so the answer is false and no query
        // runs.
        if(i.getBoleto()==null){
            return false;
        }
        Criteria aux = criteria();
        aux.add(Restrictions.eq("boleto.identificador", i.getBoleto().getIdentificador()));
        // When the item's own remessaCobranca has an id, items of that remessa are excluded so
        // they do not count. Without such an id, any item holding the boleto counts.
        if(i.getRemessaCobranca()!=null && i.getRemessaCobranca().getIdentificador()!=null){
            aux.add(Restrictions.ne("remessaCobranca.identificador", i.getRemessaCobranca().getIdentificador()));
        }
        aux.setFirstResult(0);
        // At most one row is fetched, so uniqueResult cannot fail on several matches; only
        // existence matters.
        aux.setMaxResults(1);
        ItemRemessaCnabCobranca r = (ItemRemessaCnabCobranca) aux.uniqueResult();
        return r != null;
    }
}
