/*
 * Spring service for ProdutoModeloFaturamento entities that adds one operation: forcing the update
 * date of changed products for a ModeloFiscalProduto.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.model.vo.ModeloFiscalProduto;
import com.fenrevio.basementor.model.vo.ProdutoModeloFaturamento;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalProdutosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import javax.transaction.Transactional;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalProdutosImpl extends ServiceGenericEntityImpl<ProdutoModeloFaturamento, Long, DaoModeloFiscalProdutosImpl> {
    public ServiceModeloFiscalProdutosImpl(DaoModeloFiscalProdutosImpl repository) {
        super(repository);
    }

    /**
     * REQUIRES_NEW suspends any current transaction and runs the DAO update in a new one of its
     * own. This lets it run from the after-commit callback in ServiceModeloFiscalImpl.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void forcarDtAtualizacaoProdAlterados(ModeloFiscalProduto modeloFiscalProduto) {
        getDao().forcarDtAtualizacaoProdAlterados(modeloFiscalProduto);
    }
}
