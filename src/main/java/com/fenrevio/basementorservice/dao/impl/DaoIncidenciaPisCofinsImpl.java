/*
 * Reads IncidenciaPisCofins rows in three ways: by a single code through HQL, by a code range
 * bounded by two enum entries, and by any set of enum codes.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaPis;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoIncidenciaPisCofinsImpl extends DaoGenericEntityImpl<IncidenciaPisCofins, Long> {
    public IncidenciaPisCofins findByCodigo(String codigo) {
        String query = "select distinct m " +
                "  from IncidenciaPisCofins m " +
                " where m.codigo = :codigo";
        Query q = this.query(query);
        q.setString("codigo", codigo);
        // Capping at one row keeps uniqueResult from failing when codes repeat; with no match it
        // returns null.
        q.setMaxResults(1);
        return (IncidenciaPisCofins) q.uniqueResult();
    }

    public List<IncidenciaPisCofins> findIncidenciaPisCofinsTipo0() {
        AuxCriteriaBuilder aux = queryBuilder();
        // Both bounds are inclusive, so the codes of the two enum entries are returned along with
        // every code that sorts between them.
        aux.ge("codigo", EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO.getCodigo());
        aux.le("codigo", EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO.getCodigo());
        return aux.getResult();
    }

    public List<IncidenciaPisCofins> getByCodigo(EnumConstNFeIncidenciaPis... incidencias) {
        Criteria c = criteria();
        // Each enum adds an equality on its code to one OR group. A repeated enum only repeats a
        // condition and adds no extra rows.
        Disjunction d = Restrictions.disjunction();
        for (EnumConstNFeIncidenciaPis i : incidencias) {
            d.add(eq("codigo", i.getCodigo()));
        }
        c.add(d);
        return c.list();
    }
}
