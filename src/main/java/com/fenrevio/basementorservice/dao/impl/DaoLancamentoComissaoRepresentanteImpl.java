/*
 * Spring repository for LancamentoComissaoRepresentante entities with Long keys, adding no queries
 * to DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LancamentoComissaoRepresentante;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLancamentoComissaoRepresentanteImpl
        extends DaoGenericEntityImpl<LancamentoComissaoRepresentante, Long> {
}
