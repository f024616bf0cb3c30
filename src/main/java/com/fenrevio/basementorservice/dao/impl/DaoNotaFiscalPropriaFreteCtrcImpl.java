/*
 * Sums the freight value valorFreteCtrc of NotaFiscalPropriaFreteCtrc records already linked to a
 * given RPA receipt generation or to a given third-party note. Each query filters on one link and
 * returns 0.0 when nothing is linked.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementor.model.vo.NotaFiscalPropriaFreteCtrc;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNotaFiscalPropriaFreteCtrcImpl extends DaoGenericEntityImpl<NotaFiscalPropriaFreteCtrc, java.lang.Long> {


    public Double getValorUtilizadoRPA(GeracaoReciboRpa geracao) {
        Criteria crit = criteria();
        restrictions(crit, eq("geracaoReciboRpa", geracao));
        crit.setProjection(Projections.sum("valorFreteCtrc"));

        Double res = (Double) crit.uniqueResult();
        // SUM over no matching rows yields null, which becomes 0.0 here and likewise in
        // getValorUtilizadoCTe.
        return res != null ? res : 0.0;
    }

    public Double getValorUtilizadoCTe(NotaFiscalTerceiros nfTerceiros) {
        Criteria crit = criteria();
        restrictions(crit, eq("notaTerceirosCtrc", nfTerceiros));
        crit.setProjection(Projections.sum("valorFreteCtrc"));

        Double res = (Double) crit.uniqueResult();
        return res != null ? res : 0.0;
    }
}
