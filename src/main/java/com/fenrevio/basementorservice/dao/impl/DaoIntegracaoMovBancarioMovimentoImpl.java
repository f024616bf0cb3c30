/*
 * Data access for IntegracaoMovBancarioMovimento, adding a lookup by the identifier of the linked
 * bank movement.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegracaoMovBancarioMovimento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoMovBancarioMovimentoImpl extends DaoGenericEntityImpl<IntegracaoMovBancarioMovimento, Long> {

    public DaoIntegracaoMovBancarioMovimentoImpl() {
    }

    /**
     * The parameter, though named idAdiantamento, is matched against
     * movimentoBancario.identificador.
     */
    public IntegracaoMovBancarioMovimento getByMovimentoBancario(Long idAdiantamento) {
        return toUnique(restrictions(criteria(),
                eq("movimentoBancario.identificador", idAdiantamento)));
    }
}
