/*
 * Repository for BloqueioNotaFiscalPropria entities keyed by Long, adding one HQL lookup of a
 * company's blocks that are still in force at a given date.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioNotaFiscalPropriaImpl extends DaoGenericEntityImpl<BloqueioNotaFiscalPropria, Long> {

    public DaoBloqueioNotaFiscalPropriaImpl() {

    }

    /**
     * Returns every block of the company whose dataFinal is on or after the given date, so a block
     * that ends on that very day is included; with no match the list is empty.
     */
    public List<BloqueioNotaFiscalPropria> verificaBloqueios(Date dataFinal, Empresa empresa){

        String hql = "select b " +
                " from BloqueioNotaFiscalPropria b" +
                " where b.dataFinal >= :dataFinal and b.empresa = :empresa ";

        Query query = query(hql);
        query.setParameter("dataFinal", dataFinal);
        query.setParameter("empresa", empresa);

        return query.list();

    }

}
