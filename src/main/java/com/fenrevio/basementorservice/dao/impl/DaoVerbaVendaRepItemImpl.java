/*
 * Totals the values of sales allowance items per representative through HQL queries built with the
 * inherited query helper. One method returns a row per representative for all of them; the
 * overload sums the items of a single given representative.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.VerbaVendaRepItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoVerbaVendaRepItem;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoVerbaVendaRepItemImpl extends DaoGenericEntityImpl<VerbaVendaRepItem, Long> implements DaoVerbaVendaRepItem {

    @Override
    public List<Map<String, Object>> pesquisarVerbasVendaRepGeral() {
        // The join to the representative's person adds its identifier, and grouping by both
        // identifiers gives one summed row per representative.
        String sql = "select sum(v.valor) as VALOR_VERBA, r.identificador as ID_REPRESENTANTE, p.identificador as ID_PESSOA "
                + "           from VerbaVendaRepItem v "
                + "          inner join v.representante r "
                + "          inner join r.pessoa p "
                + "          group by r.identificador, p.identificador  ";
        Query q = query(sql);
        // Without this, list returns Object arrays; with it each row is a map keyed by the aliases
        // VALOR_VERBA, ID_REPRESENTANTE and ID_PESSOA.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();

    }

    @Override
    public Double pesquisarVerbasVendaRepGeral(Representante r) {
        String sql = "select sum(v.valor) as VALOR_VERBA "
                + "           from VerbaVendaRepItem v "
                + "          inner join v.representante r "
                + "          inner join r.pessoa p "
                + "          where r = :r";
        Query q = query(sql);
        q.setEntity("r", r);
        Double value = (Double) q.uniqueResult();
        // A sum over no matching items comes back null, so a representative without items yields
        // 0.0.
        value = value == null ? 0.0 : value;
        return value;
    }

}
