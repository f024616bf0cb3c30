/*
 * Spring service for TabelaPrecoBaseProdutoComissao entities. Generic persistence comes from
 * ServiceGenericEntityImpl over the injected DAO, and the one extra query is passed straight
 * through to that DAO.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecobaseprodutocomissao;

import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProdutoComissao;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecoBaseProdutoComissaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoBaseProdutoComissaoImpl extends ServiceGenericEntityImpl<TabelaPrecoBaseProdutoComissao, Long, DaoTabelaPrecoBaseProdutoComissaoImpl> {

    @Autowired
    public ServiceTabelaPrecoBaseProdutoComissaoImpl(DaoTabelaPrecoBaseProdutoComissaoImpl genericDao) {
        super(genericDao);
    }

    /**
     * The commission percentage for a product on a date, state, currency and unit price is worked
     * out entirely by the DAO and returned unchanged.
     */
    public Double getPercComissaoMultiplasComissoesTabelaBase(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda, Double valorUnitario){
        return getDao().getPercComissaoMultiplasComissoesTabelaBase(produto, dataEmissao, uf, moeda, valorUnitario);
    }

}
