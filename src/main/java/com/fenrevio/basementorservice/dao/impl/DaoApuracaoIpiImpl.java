/*
 * Loads the ApuracaoIPI records of one company whose anoMes lies within the period built around a
 * given date. It uses a Hibernate Criteria query from the generic DAO base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ApuracaoIPI;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

/**
 *
 * DAO: ApuracaoIPI
 */
@Repository
public class DaoApuracaoIpiImpl extends DaoGenericEntityImpl<ApuracaoIPI, Long> {

    @SuppressWarnings("unchecked")
    public List<ApuracaoIPI> findApuracaoIPIPeriodo(Date periodo, Empresa empresa) {
        Criteria c = criteria();
        c.add(eq("empresa", empresa));
        // ToolDate derives both bounds from periodo, and between includes both ends, so records
        // dated exactly on either bound are returned.
        c.add(between("anoMes", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));
        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return c.list();
    }

}
