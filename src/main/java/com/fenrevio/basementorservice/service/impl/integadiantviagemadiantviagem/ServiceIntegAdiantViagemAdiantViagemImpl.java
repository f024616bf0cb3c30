/*
 * Thin service for the link entity between a travel advance and its integration: both queries go
 * straight to the DAO with their results unchanged. The constructor hands the DAO to the generic
 * base, and getGenericDao then reaches it.
 */
package com.fenrevio.basementorservice.service.impl.integadiantviagemadiantviagem;

import com.fenrevio.basementor.model.vo.IntegAdiantViagemAdiantViagem;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementorservice.dao.impl.DaoIntegAdiantViagemAdiantViagemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegAdiantViagemAdiantViagemImpl extends ServiceGenericEntityImpl<IntegAdiantViagemAdiantViagem, Long, DaoIntegAdiantViagemAdiantViagemImpl> {

    @Autowired
    public ServiceIntegAdiantViagemAdiantViagemImpl(DaoIntegAdiantViagemAdiantViagemImpl dao) {
        super(dao);
    }

    public IntegAdiantViagemAdiantViagem getByAdiantamentoViagem(Long idAdiantamento) {
        return getGenericDao().getByAdiantamentoViagem(idAdiantamento);
    }

    /**
     * Returns the DAO's int result for the given lote as is. Callers here ignore it.
     */
    public int deleteLoteInIntegAdiantamento(LoteContabil lote) {
        return getGenericDao().deleteLoteInIntegAdiantamento(lote);
    }
}
