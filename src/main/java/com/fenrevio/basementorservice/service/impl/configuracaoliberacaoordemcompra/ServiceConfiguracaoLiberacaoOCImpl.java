/*
 * Generic entity service for ConfiguracaoLiberacaoOrdemCompra records, built on the same DAO type
 * as ServiceConfiguracaoLiberacaoOrdemCompraImpl. It adds a lookup of the release configuration
 * that belongs to a company.
 */
package com.fenrevio.basementorservice.service.impl.configuracaoliberacaoordemcompra;

import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConfiguracaoLiberacaoOrdemCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoLiberacaoOCImpl extends ServiceGenericEntityImpl<ConfiguracaoLiberacaoOrdemCompra, Long, DaoConfiguracaoLiberacaoOrdemCompraImpl> {

    public ServiceConfiguracaoLiberacaoOCImpl(DaoConfiguracaoLiberacaoOrdemCompraImpl genericDao) {
        super(genericDao);
    }

    @Override
    public DaoConfiguracaoLiberacaoOrdemCompraImpl getGenericDao() {
        return super.getGenericDao();
    }

    /**
     * Looks up the release configuration for a company through the DAO's get(Empresa). The typed
     * getGenericDao above lets this call compile without a cast.
     */
    public ConfiguracaoLiberacaoOrdemCompra get(Empresa empresa){
        return getGenericDao().get(empresa);
    }
}
