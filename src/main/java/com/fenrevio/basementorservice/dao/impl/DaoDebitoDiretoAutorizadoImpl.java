/*
 * Fetches the most recent DebitoDiretoAutorizado record for a bank workspace through the shared
 * query builder.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DebitoDiretoAutorizado;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDebitoDiretoAutorizadoImpl extends DaoGenericEntityImpl<DebitoDiretoAutorizado, java.lang.Long> {

    public DebitoDiretoAutorizado getUltimaConsulta(WorkspaceBanco work) {
        AuxCriteriaBuilder<DebitoDiretoAutorizado> builder = queryBuilder();
        builder.equal("workspace", work);
        // Descending order on dataConsulta with a limit of one makes the result the row with the
        // latest dataConsulta among that workspace's rows.
        builder.orderDesc("dataConsulta");
        builder.setMaxResults(1);
        return builder.getUniqueResult();
    }

}
