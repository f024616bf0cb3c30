/*
 * Looks up base-price records for a product group, either for a given price table and currency or
 * for the principal price table chosen by issue date, state, currency and company. The second path
 * first asks the injected ServiceTabelaPrecoBaseImpl for that principal table and then asks this
 * service's DAO for the group row linked to it, so it depends on both collaborators.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecobasegrupoprodutos;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoProdutos;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseGrupoProdutos;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecoBaseGrupoProdutosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoBaseGrupoProdutosImpl extends ServiceGenericEntityImpl<TabelaPrecoBaseGrupoProdutos, Long, DaoTabelaPrecoBaseGrupoProdutosImpl> {

    @Autowired
    private ServiceTabelaPrecoBaseImpl serviceTabelaPrecoBase;

    @Autowired
    public ServiceTabelaPrecoBaseGrupoProdutosImpl(DaoTabelaPrecoBaseGrupoProdutosImpl genericDao) {
        super(genericDao);
    }


    public TabelaPrecoBaseGrupoProdutos getPrecosBaseGrupoProdutos(GrupoProdutos grupoProdutos, TabelaPrecoBase tabelaPrecoBase, Moeda moeda) {
        return getDao().getPrecosBaseGrupoProdutos(grupoProdutos, tabelaPrecoBase, moeda);
    }


    /**
     * The product must be non-null because its group is read. Whatever the principal-table lookup
     * returns, including null, is passed on to the DAO with no check here.
     */
    public TabelaPrecoBaseGrupoProdutos getPrecosBasePrincipal(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda, Empresa empresa) {
        TabelaPrecoBase tabelaPrecoBase = serviceTabelaPrecoBase.getTabelaPrecoBasePrincipal(dataEmissao, uf, moeda, empresa);
        return getDao().getTabelaPrecoBaseGrupoProdTabVinc(tabelaPrecoBase, produto.getGrupoProdutos());
    }


}
