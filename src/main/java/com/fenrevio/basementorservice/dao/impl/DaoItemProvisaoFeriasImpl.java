/*
 * Reads the valorMensal of one collaborator's ItemProvisaoFerias for one provision period with an
 * HQL query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ItemProvisaoFerias;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemProvisaoFeriasImpl extends DaoGenericEntityImpl<ItemProvisaoFerias,Long> {

    public Double getVlrMensalColaboradorNoPeriodo(Colaborador colaborador, Date periodo) {
        // A stored null becomes 0 through coalesce, but a missing row still yields null, and
        // several matching rows make uniqueResult throw.
        Query query = query("select coalesce(item.valorMensal,0) from ItemProvisaoFerias item where item.colaborador=:colaborador and item.provisao.periodo=:periodo");
        query.setParameter("colaborador", colaborador);
        query.setParameter("periodo", periodo);
        return (Double) query.uniqueResult();
    }

}
