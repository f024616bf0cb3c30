/*
 * Repository for BloqueioRequisicao entities keyed by Long, adding an HQL lookup of a company's
 * requisition blocks whose end date has not yet passed.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioRequisicao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioRequisicaoImpl extends DaoGenericEntityImpl<BloqueioRequisicao, Long> {

    /**
     * Both named parameters must be bound before list() runs; the result holds each block of the
     * company with dataFinal on or after the given date, and is empty when none match.
     */
    public List<BloqueioRequisicao> buscaBloqueios(Date dataFinal, Empresa empresa){

        Query query = query("select b " +
                " from BloqueioRequisicao b" +
                " where b.dataFinal >= :dataFinal and b.empresa = :empresa ");

        query.setParameter("dataFinal", dataFinal);
        query.setParameter("empresa", empresa);

        return query.list();

    }

}
