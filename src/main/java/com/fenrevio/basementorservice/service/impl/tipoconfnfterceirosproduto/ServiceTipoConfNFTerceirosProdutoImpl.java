/*
 * Spring service for TipoConfNFTerceirosProduto entities with no behaviour of its own; every
 * operation comes from ServiceGenericEntityImpl, typed with a Long key and
 * DaoTipoConfNFTerceirosProdutoImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoconfnfterceirosproduto;

import com.fenrevio.basementor.model.vo.TipoConfNFTerceirosProduto;
import com.fenrevio.basementorservice.dao.impl.DaoTipoConfNFTerceirosProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoConfNFTerceirosProdutoImpl extends ServiceGenericEntityImpl<TipoConfNFTerceirosProduto, Long, DaoTipoConfNFTerceirosProdutoImpl> {

    /**
     * Spring supplies the DAO bean through this constructor, and super hands it to the generic
     * base.
     */
    @Autowired
    public ServiceTipoConfNFTerceirosProdutoImpl(DaoTipoConfNFTerceirosProdutoImpl genericDao) {
        super(genericDao);
    }
}
