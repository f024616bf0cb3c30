/*
 * Spring service for PreTabelaPrecoBaseProduto entities that hands its DAO to the generic entity
 * service and adds one list query by Produto.
 */
package com.fenrevio.basementorservice.service.impl.pretabelaprecobaseproduto;

import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoPreTabelaPrecoBaseProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePreTabelaPrecoBaseProdutoImpl extends ServiceGenericEntityImpl<PreTabelaPrecoBaseProduto, Long, DaoPreTabelaPrecoBaseProdutoImpl> {

    @Autowired
    public ServicePreTabelaPrecoBaseProdutoImpl(DaoPreTabelaPrecoBaseProdutoImpl dao) {
        super(dao);
    }

    public List<PreTabelaPrecoBaseProduto> getPreTabPrecoBaseProdutos(Produto produto) {
        // Returns the DAO's list for the given product unchanged, reached through the inherited
        // getDao(); produto is not checked for null here.
        return getDao().getPreTabPrecoBaseProdutos(produto);
    }

}
