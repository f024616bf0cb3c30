/*
 * Looks up the percDesoneracao of a CalculoInssEmpresa for one company and one exact period,
 * through an HQL join to its aberturasPeriodo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CalculoInssEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCalculoInssEmpresa extends DaoGenericEntityImpl<CalculoInssEmpresa, Long> {

    /**
     * Matches only periods whose start and end equal the given dates exactly, not overlapping
     * ones. A null percDesoneracao comes back as 0 through coalesce. No matching row returns null,
     * and more than one row makes uniqueResult throw.
     */
    public Double percentualDesoneracaoInssEmpresa(Date dataInicio, Date dataFinal, Empresa empresa) {
        String hql = " select coalesce(inss.percDesoneracao,0) "
                + " from CalculoInssEmpresa inss "
                + " inner join inss.aberturasPeriodo abr "
                + " where "
                + " abr.aberturaPeriodo.dataInicio = :dataInicio "
                + " and "
                + " abr.aberturaPeriodo.dataFinal = :dataFinal "
                + " and "
                + " abr.aberturaPeriodo.empresa = :empresa "
                + " and "
                + " abr.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento ";
        Query query = query(hql);
        query.setParameter("dataInicio", dataInicio);
        query.setParameter("dataFinal", dataFinal);
        query.setParameter("empresa", empresa);
        // Only periods whose tipoCalculo.tipoFolha is 0 count.
        query.setParameter("folhaPagamento", (short) 0);
        return (Double) query.uniqueResult();
    }
}
