/*
 * Spring repository bean for IntegracaoNotaFiscalPropria entities keyed by Long, relying only on
 * inherited data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegracaoNotaFiscalPropria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoNotaFiscalPropriaImpl extends DaoGenericEntityImpl<IntegracaoNotaFiscalPropria, Long> {

    public DaoIntegracaoNotaFiscalPropriaImpl() {
    }
}
