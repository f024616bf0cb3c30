/*
 * Spring service for ProdutoFaturamentoRPS entities that keeps the inherited generic entity
 * operations and adds one lookup keyed by product id.
 */
package com.fenrevio.basementorservice.service.impl.produtofaturamentorps;

import com.fenrevio.basementor.model.vo.ProdutoFaturamentoRPS;
import com.fenrevio.basementorservice.dao.impl.DaoProdutoFaturamentoRPSImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceProdutoFaturamentoRPSImpl extends ServiceGenericEntityImpl<ProdutoFaturamentoRPS, Long, DaoProdutoFaturamentoRPSImpl> {

    public ServiceProdutoFaturamentoRPSImpl(DaoProdutoFaturamentoRPSImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes the product id unchanged to the DAO lookup and returns its result as is, with no null
     * check on the id or the result.
     */
    public ProdutoFaturamentoRPS findProdutoFaturamentoRPSFromProduto(Long idProduto) {
        return getGenericDao().findProdutoFaturamentoRPSFromProduto(idProduto);
    }


}
