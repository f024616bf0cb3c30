/*
 * Spring service for ProdLocCentroEstoque entities that adds, to the generic entity operations, a
 * lookup of the record for one company and product pair.
 */
package com.fenrevio.basementorservice.service.impl.prodloccentroestoque;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ProdLocCentroEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoProdLocCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceProdLocCentroEstoqueImpl extends ServiceGenericEntityImpl<ProdLocCentroEstoque, Long, DaoProdLocCentroEstoqueImpl> {

    public ServiceProdLocCentroEstoqueImpl(DaoProdLocCentroEstoqueImpl genericDao) {
        super(genericDao);
    }

    /**
     * Both keys go straight to the DAO with no null check here, so handling of absent arguments
     * rests with the DAO.
     */
    public ProdLocCentroEstoque get(Empresa empresa, Produto produto) {
        return getGenericDao().get(empresa, produto);
    }

}
