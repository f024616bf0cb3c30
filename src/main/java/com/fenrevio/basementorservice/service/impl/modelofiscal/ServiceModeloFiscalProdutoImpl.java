/*
 * Spring service for ModeloFiscalProduto entities keyed by Long; all of its behaviour comes from
 * the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.model.vo.ModeloFiscalProduto;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalProdutoImpl extends ServiceGenericEntityImpl<ModeloFiscalProduto, Long, DaoModeloFiscalProdutoImpl> {

    /**
     * This is the only constructor, so Spring injects the DAO here.
     */
    public ServiceModeloFiscalProdutoImpl(DaoModeloFiscalProdutoImpl repository) {
        super(repository);
    }
}
