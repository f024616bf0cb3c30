/*
 * Spring repository for LancamentoFluxoCaixa entities with Long keys; all operations come from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LancamentoFluxoCaixa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLancamentoFluxoCaixaImpl
        extends DaoGenericEntityImpl<LancamentoFluxoCaixa, Long> {
}
