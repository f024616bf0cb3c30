/*
 * Fetches the single MotivoReagendamento whose tipo equals the given Short, by passing an equality
 * restriction on a fresh Criteria to toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MotivoReagendamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoMotivoReagendamentoImpl extends DaoGenericEntityImpl<MotivoReagendamento, Long> {

    public MotivoReagendamento getFromTipo(Short tipo) {
        Criteria c = criteria();
        return toUnique(restrictions(c, eq("tipo", tipo)));
    }
}
