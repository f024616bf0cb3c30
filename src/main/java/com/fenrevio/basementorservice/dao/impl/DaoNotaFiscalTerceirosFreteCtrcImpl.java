/*
 * Sums the valorFreteCtrc column of NotaFiscalTerceirosFreteCtrc rows, filtered either by a
 * GeracaoReciboRpa or by a NotaFiscalTerceiros, using the criteria helpers of the generic parent
 * DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceirosFreteCtrc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNotaFiscalTerceirosFreteCtrcImpl extends DaoGenericEntityImpl<NotaFiscalTerceirosFreteCtrc, Long> {

    /**
     * Retorna a soma do valor de frete CTRC vinculado a geracao de RPA, ou 0 se nao houver.
     */
    public Double getValorUtilizadoRPA(GeracaoReciboRpa geracao) {
        Criteria crit = super.criteria();
        restrictions(crit, eq("geracaoReciboRpa", geracao));
        // A SQL SUM over no matching rows yields null rather than zero, which the return line
        // turns into 0.0.
        crit.setProjection(Projections.sum("valorFreteCtrc"));
        Double res = (Double) crit.uniqueResult();
        return (res != null) ? res : 0.0;
    }

    /**
     * Same sum as the method above, but filtered on the notaTerceirosCtrc association; an empty
     * match also yields 0.0 instead of null.
     */
    public Double getValorUtilizadoCTe(NotaFiscalTerceiros nfTerceiros) {
        Criteria crit = super.criteria();
        restrictions(crit, eq("notaTerceirosCtrc", nfTerceiros));
        crit.setProjection(Projections.sum("valorFreteCtrc"));
        Double res = (Double) crit.uniqueResult();
        return (res != null) ? res : 0.0;

    }

}
