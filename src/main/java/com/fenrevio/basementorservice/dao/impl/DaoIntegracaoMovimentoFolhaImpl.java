/*
 * Data access for payroll-movement integrations, adding a lookup by the period opening they were
 * made for.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.IntegracaoMovimentoFolha;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoMovimentoFolhaImpl extends DaoGenericEntityImpl<IntegracaoMovimentoFolha, Long> {
    
    /**
     * Matches the abertura field against the given opening and passes the result to the inherited
     * toUnique, so callers can check whether that opening was already integrated.
     */
    public IntegracaoMovimentoFolha findExistenciaIntegracaoAbertura(AberturaPeriodo aberturaPeriodo){
        return toUnique(restrictions(
                criteria(),
                eq("abertura", aberturaPeriodo)
        ));
    }    
}
