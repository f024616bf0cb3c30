/*
 * Spring service bean for PeriodoFaturamento entities. Its only addition is a public override of
 * getGenericDao that is typed to the concrete DAO.
 */
package com.fenrevio.basementorservice.service.impl.periodofaturamento;

import com.fenrevio.basementor.model.vo.PeriodoFaturamento;
import com.fenrevio.basementorservice.dao.impl.DaoPeriodoFaturamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePeriodoFaturamentoImpl extends ServiceGenericEntityImpl<PeriodoFaturamento, Long, DaoPeriodoFaturamentoImpl> {

    @Autowired
    public ServicePeriodoFaturamentoImpl(DaoPeriodoFaturamentoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Declared public and typed as DaoPeriodoFaturamentoImpl so that code outside the class can
     * reach the DAO. It returns the same instance the superclass holds.
     */
    @Override
    public DaoPeriodoFaturamentoImpl getGenericDao() {
        return super.getGenericDao();
    }
}
