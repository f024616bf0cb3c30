/*
 * Spring repository bean for IntegracaoTaxaCambial entities keyed by Long, relying only on
 * inherited data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegracaoTaxaCambial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoTaxaCambialImpl extends DaoGenericEntityImpl<IntegracaoTaxaCambial, Long> {

    public DaoIntegracaoTaxaCambialImpl() {
    }
}
