/*
 * Finds the production accounting parametrization for a product within a company group, optionally
 * through a list that the caller owns and uses as a cache. Before a save, each sub-species child
 * is linked back to its parent.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoctbcomprod;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbComProd;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbComProdSub;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoCtbComProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoCtbComProdImpl extends ServiceGenericEntityImpl<ParametrizacaoCtbComProd, Long, DaoParametrizacaoCtbComProdImpl> {

    public ServiceParametrizacaoCtbComProdImpl(DaoParametrizacaoCtbComProdImpl dao) {
        super(dao);
    }

    public ParametrizacaoCtbComProd findParametrizacao(GrupoEmpresa grupoEmpresa, Produto produto) {
        return getGenericDao().findParametrizacaoCtbComProducao(grupoEmpresa, produto);
    }

    /**
     * On a cache hit, a stored parametrization is returned only if one of its sub-species equals
     * the product's sub-species. The match ignores grupoEmpresa, which is used only in the DAO
     * lookup. For example, if the cache holds P with sub-species {A, B}, a product of B returns P
     * with no query. A product of C queries the DAO and appends the result. A null cache turns
     * caching off, and the equals call needs each cached sub-species to be non-null.
     */
    public ParametrizacaoCtbComProd findParametrizacao(GrupoEmpresa grupoEmpresa, Produto produto, List<ParametrizacaoCtbComProd> cacheParam) {
        if (cacheParam != null && cacheParam.size() > 0) {
            for (ParametrizacaoCtbComProd p : cacheParam) {
                for (ParametrizacaoCtbComProdSub pr : p.getParametrizacaoCtbComProdSub()) {
                    if (pr.getSubespecie().equals(produto.getSubEspecie())) {
                        return p;
                    }
                }
            }
        }
        ParametrizacaoCtbComProd found = findParametrizacao(grupoEmpresa, produto);
        if (found != null && cacheParam != null) {
            cacheParam.add(found);
        }
        return found;
    }

    /**
     * Returns a child holding only the sub-species. Its parent link is set later, by beforeSave.
     */
    public ParametrizacaoCtbComProdSub newItemSubEspecie(SubEspecie s) {
        ParametrizacaoCtbComProdSub i = new ParametrizacaoCtbComProdSub();
        i.setSubespecie(s);
        return i;
    }

    @Override
    public ParametrizacaoCtbComProd beforeSave(ParametrizacaoCtbComProd e) {
        e.getParametrizacaoCtbComProdSub().forEach(i -> i.setParametrizacaoCtbComProd(e));
        return e;
    }
}
