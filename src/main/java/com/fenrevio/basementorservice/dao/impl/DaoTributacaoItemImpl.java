/*
 * Repository for TributacaoItem that fetches the item tied to a given tax type identifier.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TributacaoItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTributacaoItemImpl extends DaoGenericEntityImpl<TributacaoItem, Long> {

    public DaoTributacaoItemImpl() {
    }

    /**
     * Matches on the identificador of the tipoTributacaoItemCpFiscal association, then passes the
     * query to the inherited toUnique helper to get a single result.
     */
    public TributacaoItem findTributacaoItemPorTipoTributacao(Long idTipoTributacao) {
        Query q = query("from TributacaoItem t where t.tipoTributacaoItemCpFiscal.identificador = :idTipoTributacao");
        q.setLong("idTipoTributacao", idTipoTributacao);
        return toUnique(q);
    }

}
