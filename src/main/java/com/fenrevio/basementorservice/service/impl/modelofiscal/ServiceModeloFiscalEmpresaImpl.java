/*
 * Spring service for ModeloFiscalEmpresa entities keyed by Long; all of its behaviour comes from
 * the generic entity service over the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.model.vo.ModeloFiscalEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalEmpresaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalEmpresaImpl extends ServiceGenericEntityImpl<ModeloFiscalEmpresa, Long, DaoModeloFiscalEmpresaImpl> {

    /**
     * Spring fills in the DAO through this only constructor.
     */
    public ServiceModeloFiscalEmpresaImpl(DaoModeloFiscalEmpresaImpl repository) {
        super(repository);
    }

}
