/*
 * Spring repository for FechamentoBeneficioVA entities keyed by Long, with an HQL lookup of the
 * closing recorded for one PeriodoFolhaPagamento.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FechamentoBeneficioVA;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFechamentoBeneficioVAImpl extends DaoGenericEntityImpl<FechamentoBeneficioVA, Long> {

    public DaoFechamentoBeneficioVAImpl() {
    }

    public FechamentoBeneficioVA findByPeriodoFolhaPagamento(PeriodoFolhaPagamento periodoFolhaPagamento){
        String query = "select distinct m "
                + "  from FechamentoBeneficioVA m "
                + " where m.periodoFolhaPagamento = :periodo";
        Query q = query(query);
        q.setEntity("periodo",periodoFolhaPagamento);
        // With at most one row, uniqueResult never throws even if the period has several closings;
        // with no order by, the database decides which one comes back, and no match gives null.
        q.setMaxResults(1);
        return (FechamentoBeneficioVA) q.uniqueResult();
    }
}
