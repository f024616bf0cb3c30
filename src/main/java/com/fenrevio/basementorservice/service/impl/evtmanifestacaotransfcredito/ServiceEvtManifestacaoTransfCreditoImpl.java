/*
 * Spring service for EvtManifestacaoTransfCredito entities with Long keys. It adds no behaviour of
 * its own, so every operation comes from ServiceGenericEntityImpl working through the injected
 * DAO.
 */
package com.fenrevio.basementorservice.service.impl.evtmanifestacaotransfcredito;

import com.fenrevio.basementor.model.vo.EvtManifestacaoTransfCredito;
import com.fenrevio.basementorservice.dao.impl.DaoEvtManifestacaoTransfCreditoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEvtManifestacaoTransfCreditoImpl extends ServiceGenericEntityImpl<EvtManifestacaoTransfCredito, Long, DaoEvtManifestacaoTransfCreditoImpl> {

    /**
     * Constructor injection hands the DAO straight to the base constructor, and this class stores
     * nothing else.
     */
    @Autowired
    public ServiceEvtManifestacaoTransfCreditoImpl(DaoEvtManifestacaoTransfCreditoImpl genericDao) {
        super(genericDao);
    }

}
