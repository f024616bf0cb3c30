/*
 * Looks up ApuracaoPisCofins records for a company group in two ways. One finds the record stored
 * for an exact periodo date, and the other finds every record whose periodo falls in the range
 * ToolDate builds around a date.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ApuracaoPisCofins;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 *
 * DAO: ApuracaoPisCofins
 */
@Repository
public class DaoApuracaoPisCofinsImpl extends DaoGenericEntityImpl<ApuracaoPisCofins, Long> {

    public ApuracaoPisCofins getApuracaoPisCofinsPorPeridoAndGrupoEmpresa(Date periodo, GrupoEmpresa grupoEmpresa){
        Query q = query("select distinct a from ApuracaoPisCofins a where a.periodo = :periodo and a.grupoEmpresa = :grupoEmpresa");
        q.setDate("periodo", periodo);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // One row lets uniqueResult return one of several matches instead of throwing; it gives
        // null when none match.
        q.setMaxResults(1);
        return (ApuracaoPisCofins) q.uniqueResult();
    }

    @SuppressWarnings("unchecked")
    public List<ApuracaoPisCofins> findApuracaoPisCofinsPeriodo(Date periodo, GrupoEmpresa grupo) {
        Criteria c = criteria();
        c.add(eq("grupoEmpresa", grupo));
        // Unlike the exact lookup above, any date inside the computed range matches, so periodo
        // need not equal the stored value.
        c.add(between("periodo", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));
        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return c.list();
    }

}
