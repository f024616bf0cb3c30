/*
 * Spring service for ProdutosSimilaresItens entities that keeps the inherited generic operations
 * and adds one lookup of items by product and company, forwarded to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.produtossimilares;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutosSimilaresItens;
import com.fenrevio.basementorservice.dao.impl.DaoProdutosSimilaresItensImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProdutosSimilaresItensImpl extends ServiceGenericEntityImpl<ProdutosSimilaresItens, Long, DaoProdutosSimilaresItensImpl> {

    @Autowired
    public ServiceProdutosSimilaresItensImpl(DaoProdutosSimilaresItensImpl genericDao) {
        super(genericDao);
    }

    public List<ProdutosSimilaresItens> get(Produto prod, Empresa empresa) {
        // Returns the DAO's list for the product and company as is. An empty or null result is
        // passed through without any check here.
        return getDao().get(prod, empresa);
    }
}
