/*
 * Repository for TipoMovimento that finds one record whose obrigarVincTicket flag holds the SIM
 * value.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.TipoMovimento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoMovimentoImpl extends DaoGenericEntityImpl<TipoMovimento, Long> {

    public TipoMovimento pesquisarTipoMovimentoPorObrigarVincTicket() {
        // setMaxResults(1) caps the query at one row, so several flagged records still give
        // toUnique a single row.
        Criteria crit = restrictions(eq("obrigarVincTicket", EnumConstantsMentorSimNao.SIM.getValue())).setMaxResults(1);
        return toUnique(crit);
    }

}
