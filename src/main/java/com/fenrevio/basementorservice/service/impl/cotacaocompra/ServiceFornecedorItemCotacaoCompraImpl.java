/*
 * Thin service over DaoFornecedorItemCotacaoCompraImpl for the supplier rows of purchase
 * quotations. Each method forwards its arguments to the DAO query of the same name and returns the
 * resulting list unchanged, adding no filtering or validation of its own.
 */
package com.fenrevio.basementorservice.service.impl.cotacaocompra;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementorservice.dao.impl.DaoFornecedorItemCotacaoCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFornecedorItemCotacaoCompraImpl
        extends ServiceGenericEntityImpl<FornecedorItemCotacaoCompra, Long, DaoFornecedorItemCotacaoCompraImpl> {

    @Autowired
    public ServiceFornecedorItemCotacaoCompraImpl(DaoFornecedorItemCotacaoCompraImpl genericDao) {
        super(genericDao);
    }

    /**
     * Filters by supplier, by two quotation situations (released to the supplier portal and
     * quotation notice) and by empresa. All four arguments reach the DAO exactly as given.
     */
    public List<FornecedorItemCotacaoCompra> getFornecedoresCotacaoCompra(Fornecedor forn, SituacaoCotacaoCompra situacaoCotacaoLibPortalForn, SituacaoCotacaoCompra situacaoAvisoCotacao, Empresa empresa) {
        return getGenericDao().getFornecedoresCotacaoCompra(forn, situacaoCotacaoLibPortalForn, situacaoAvisoCotacao, empresa);
    }

    /**
     * Takes the quotation identifier rather than the quotation entity.
     */
    public List<FornecedorItemCotacaoCompra> getFornecedores(Long cotacao) {
        return getGenericDao().getFornecedores(cotacao);
    }

}
