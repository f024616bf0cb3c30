/*
 * Generic entity service for ConfiguracaoLiberacaoEmpresa records, with one lookup that finds the
 * company-level purchase-order release configuration for a given Empresa.
 */
package com.fenrevio.basementorservice.service.impl.configuracaoliberacaoordemcompra;

import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConfiguracaoLiberacaoEmpresaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoLiberacaoEmpresa
        extends ServiceGenericEntityImpl<ConfiguracaoLiberacaoEmpresa, Long, DaoConfiguracaoLiberacaoEmpresaImpl> {


    public ServiceConfiguracaoLiberacaoEmpresa(DaoConfiguracaoLiberacaoEmpresaImpl genericDao) {
        super(genericDao);
    }


    /**
     * Passes the company unchanged to the DAO query of the same name. Any behaviour on no match or
     * a null argument is decided there.
     */
    public ConfiguracaoLiberacaoEmpresa getConfiguracaoLiberacaoOrdemCompraEmpresa(Empresa empresa){
        return getGenericDao().getConfiguracaoLiberacaoOrdemCompraEmpresa(empresa);
    }
}
