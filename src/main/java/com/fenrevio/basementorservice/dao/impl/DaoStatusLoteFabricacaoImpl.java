/*
 * Repository for StatusLoteFabricacao that fetches a status whose loteBloqueado flag is 0.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.StatusLoteFabricacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoStatusLoteFabricacaoImpl extends DaoGenericEntityImpl<StatusLoteFabricacao, Long> {

    public StatusLoteFabricacao getFirstTipoLiberado() {
        AuxCriteriaBuilder<StatusLoteFabricacao> builder = queryBuilder();
        builder.equal("loteBloqueado", (short) 0);
        // getUniqueResult gets no ordering or row limit here, so it expects exactly one status
        // with loteBloqueado 0.
        return builder.getUniqueResult();
    }
}
