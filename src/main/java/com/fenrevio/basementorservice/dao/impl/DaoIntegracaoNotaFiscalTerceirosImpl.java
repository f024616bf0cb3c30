/*
 * Spring repository bean for IntegracaoNotaFiscalTerceiros entities keyed by Long, relying only on
 * inherited data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegracaoNotaFiscalTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoNotaFiscalTerceirosImpl extends DaoGenericEntityImpl<IntegracaoNotaFiscalTerceiros, Long> {

    public DaoIntegracaoNotaFiscalTerceirosImpl() {
    }
}
