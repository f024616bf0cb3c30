/*
 * Repository for CronogramaOrdemServico that changes a schedule's status with one HQL bulk update,
 * without loading and saving the entity.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.CronogramaOrdemServico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCronogramaOrdemServicoImpl extends DaoGenericEntityImpl<CronogramaOrdemServico, java.lang.Long> {

    public void atualizarStatus(EnumConstStatusOrdemServico sta, CronogramaOrdemServico cronogramaOrdemServico) {
        String hql = "update CronogramaOrdemServico c set c.status =:status where c=:cronograma\n";
        Query q = query(hql);
        q.setParameter("cronograma", cronogramaOrdemServico);
        // The enum's value is what gets stored. A bulk update skips the session, so a
        // CronogramaOrdemServico already loaded there keeps its old status until it is refreshed.
        q.setParameter("status", sta.getValue());
        q.executeUpdate();
    }

}
