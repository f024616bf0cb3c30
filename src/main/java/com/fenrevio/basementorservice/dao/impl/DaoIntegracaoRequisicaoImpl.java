/*
 * Finds the requisition integration that holds a given requisition through one of its items.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegracaoRequisicao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoRequisicaoImpl extends DaoGenericEntityImpl<IntegracaoRequisicao, Long> {

    public IntegracaoRequisicao getIntegracaoRequisicaoPorRequisicao(Requisicao requisicao) {
        // One integration can match through several items, so distinct and setMaxResults(1) leave
        // a single row and keep uniqueResult from throwing. There is no order by, so which
        // integration comes back when several match is not fixed; none gives null.
        Query q = query(" select distinct ir "
                + " FROM IntegracaoRequisicao ir "
                + " INNER JOIN ir.itens i "
                + " INNER JOIN i.requisicoes r "
                + " WHERE r = :requisicao ");
        q.setEntity("requisicao", requisicao);
        q.setMaxResults(1);
        return (IntegracaoRequisicao) q.uniqueResult();
    }

}
