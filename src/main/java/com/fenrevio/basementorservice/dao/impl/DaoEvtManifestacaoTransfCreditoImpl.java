/*
 * Spring repository for EvtManifestacaoTransfCredito entities keyed by Long, relying entirely on
 * the operations inherited from DaoGenericEntityImpl without adding any.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtManifestacaoTransfCredito;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtManifestacaoTransfCreditoImpl extends DaoGenericEntityImpl<EvtManifestacaoTransfCredito, Long> {

    public DaoEvtManifestacaoTransfCreditoImpl() {
    }

}
