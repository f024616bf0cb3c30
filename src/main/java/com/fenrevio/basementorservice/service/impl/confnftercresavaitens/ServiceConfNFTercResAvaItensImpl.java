/*
 * Spring service for ConfNFTercResAvaItens entities keyed by Long; it adds nothing of its own, so
 * every operation comes from ServiceGenericEntityImpl, which receives the injected DAO through the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.confnftercresavaitens;

import com.fenrevio.basementor.model.vo.ConfNFTercResAvaItens;
import com.fenrevio.basementorservice.dao.impl.DaoConfNFTercResAvaItensImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfNFTercResAvaItensImpl extends ServiceGenericEntityImpl<ConfNFTercResAvaItens, Long, DaoConfNFTercResAvaItensImpl> {

    @Autowired
    public ServiceConfNFTercResAvaItensImpl(DaoConfNFTercResAvaItensImpl genericDao) {
        super(genericDao);
    }
}
