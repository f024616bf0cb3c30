/*
 * Spring service for CategoriaProdProduto entities with no operations of its own; the generic
 * entity service works through the DAO given to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.produto;

import com.fenrevio.basementor.model.vo.CategoriaProdProduto;
import com.fenrevio.basementorservice.dao.impl.DaoCategoriaProdProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaProdProdutoImpl extends ServiceGenericEntityImpl<CategoriaProdProduto, Long, DaoCategoriaProdProdutoImpl> {
    public ServiceCategoriaProdProdutoImpl(DaoCategoriaProdProdutoImpl genericDao) {
        super(genericDao);
    }

}
