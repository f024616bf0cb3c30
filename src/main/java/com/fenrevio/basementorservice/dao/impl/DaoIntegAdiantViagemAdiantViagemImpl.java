/*
 * Links travel advances to their integration record: one lookup by the advance's identifier, and
 * one bulk statement that detaches every link from an accounting batch.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegAdiantViagemAdiantViagem;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegAdiantViagemAdiantViagemImpl extends DaoGenericEntityImpl<IntegAdiantViagemAdiantViagem, Long>{

    public IntegAdiantViagemAdiantViagem getByAdiantamentoViagem(Long idAdiantamento) {
        return toUnique(restrictions(criteria(),
                eq("adiantamentoViagem.identificador", idAdiantamento)));
    }

    /**
     * No rows are deleted here: every link pointing at the lote has its loteContabil set to null,
     * and the count of updated rows is returned. As a bulk HQL update it bypasses the session
     * cache, so links already loaded keep the old lote in memory.
     */
    public int deleteLoteInIntegAdiantamento(LoteContabil lote) {
        Query query = query("update IntegAdiantViagemAdiantViagem n set n.loteContabil = null where n.loteContabil = :lote");
        query.setParameter("lote", lote);
        return query.executeUpdate();
    }

}
