/*
 * Data access for own-invoice integration rows, adding a bulk update that moves all of an
 * invoice's rows to an accounting batch.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegracaoNotaPropriaNotas;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoNotaPropriaNotasImpl extends DaoGenericEntityImpl<IntegracaoNotaPropriaNotas, Long> {

    public DaoIntegracaoNotaPropriaNotasImpl() {
    }

    /**
     * Points every integration row of the given nota at the lote in one HQL update; a null lote
     * clears the link, and the row count is ignored. The bulk update skips the session cache, so
     * loaded entities keep the old value.
     */
    public void updateLoteInIntegracaoNotaPropriaNotas(NotaFiscalPropria nota, LoteContabil lote){
        String q = "update IntegracaoNotaPropriaNotas i set i.loteContabil = :lote where i.notaPropria = :nota";
        Query query = query( q );
        query.setParameter("lote", lote);
        query.setParameter("nota", nota);
        query.executeUpdate();
    }
}
