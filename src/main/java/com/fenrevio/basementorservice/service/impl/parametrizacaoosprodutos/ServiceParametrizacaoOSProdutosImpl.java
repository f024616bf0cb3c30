/*
 * Spring service over the same entity and DAO type as ServiceParametrizacaoOSEquipProdutoImpl.
 * Beyond the inherited generic operations, it adds a single lookup of the parametrization for a
 * given product.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoosprodutos;

import com.fenrevio.basementor.model.vo.ParametrizacaoOSEquipProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoOSEquipProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoOSProdutosImpl
        extends ServiceGenericEntityImpl<ParametrizacaoOSEquipProduto, Long, DaoParametrizacaoOSEquipProdutoImpl> {

    @Autowired
    public ServiceParametrizacaoOSProdutosImpl(DaoParametrizacaoOSEquipProdutoImpl dao) {
        super(dao);
    }


    /**
     * The DAO answers the query, and its result is returned unchanged.
     */
    public ParametrizacaoOSEquipProduto get(Produto produto){
        return getDao().get(produto);
    } 

}
