/*
 * Spring service for ProdutoInfoEcommerce entities that keeps the inherited generic operations and
 * adds a lookup by product id.
 */
package com.fenrevio.basementorservice.service.impl.produtoinfoecommerce;

import com.fenrevio.basementor.model.vo.ProdutoInfoEcommerce;
import com.fenrevio.basementorservice.dao.impl.DaoProdutoInfoEcommerceImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProdutoInfoEcommerceImpl extends ServiceGenericEntityImpl<ProdutoInfoEcommerce, Long, DaoProdutoInfoEcommerceImpl> {

    @Autowired
    public ServiceProdutoInfoEcommerceImpl(DaoProdutoInfoEcommerceImpl dao) {
        super(dao);
    }

    public ProdutoInfoEcommerce getByIdProduto(Long idProduto){
        // Returns the DAO's result for the product id unchanged, with no check for null or a
        // missing record here.
        return getDao().getByIdProduto(idProduto);
    }
}
