/*
 * Spring service for TipoVariavelCodAuxProduto relying wholly on the inherited generic entity
 * operations with Long ids.
 */
package com.fenrevio.basementorservice.service.impl.tipovariavelcodauxproduto;

import com.fenrevio.basementor.model.vo.TipoVariavelCodAuxProduto;
import com.fenrevio.basementorservice.dao.impl.DaoTipoVariavelCodAuxProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceTipoVariavelCodAuxProdutoImpl extends ServiceGenericEntityImpl<TipoVariavelCodAuxProduto, Long, DaoTipoVariavelCodAuxProdutoImpl> {

    public ServiceTipoVariavelCodAuxProdutoImpl(DaoTipoVariavelCodAuxProdutoImpl genericDao) {
        super(genericDao);
    }
}
