/*
 * Spring repository bean for IntegNFCeControleCaixa entities keyed by Long, relying only on
 * inherited data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegNFCeControleCaixa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegNFCeControleCaixaImpl extends DaoGenericEntityImpl<IntegNFCeControleCaixa, Long> {

    public DaoIntegNFCeControleCaixaImpl() {
    }
}
