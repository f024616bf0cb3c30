/*
 * Spring service for IntegracaoMovBancarioMovimento, the record linking one bank movement to its
 * integration and accounting lot. It adds a lookup by bank movement id to the generic base
 * service.
 */
package com.fenrevio.basementorservice.service.impl.integracaomovbancariomovimento;

import com.fenrevio.basementor.model.vo.IntegracaoMovBancarioMovimento;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoMovBancarioMovimentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoMovBancarioMovimentoImpl extends ServiceGenericEntityImpl<IntegracaoMovBancarioMovimento, Long, DaoIntegracaoMovBancarioMovimentoImpl> {

    @Autowired
    ServiceLoteContabilImpl serviceLoteContabil;

    @Autowired
    public ServiceIntegracaoMovBancarioMovimentoImpl(DaoIntegracaoMovBancarioMovimentoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Pure delegation to the DAO query; what comes back for an id with no link is decided there.
     */
    public IntegracaoMovBancarioMovimento getByMovimentoBancario(final Long idMovimento) {
        return getGenericDao().getByMovimentoBancario(idMovimento);
    }
}
