/*
 * Repository for BloqueioNotaFiscalTerceiros that finds a company's blocks still in force at a
 * date, built with the inherited criteria helpers instead of HQL.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioNotaFiscalTerceirosImpl extends DaoGenericEntityImpl<BloqueioNotaFiscalTerceiros, Long>{

    public DaoBloqueioNotaFiscalTerceirosImpl() {
    }

    public List<BloqueioNotaFiscalTerceiros> verificaBloqueio(Date dataFinal, Empresa empresa) {
        // The criteria combines an eq on empresa with greatherEqual on dataFinal, the same filter
        // the HQL in DaoBloqueioNotaFiscalPropriaImpl applies.
        return toList(restrictions(
                criteria(),
                eq("empresa", empresa),
                greatherEqual("dataFinal", dataFinal)));
    }

}
