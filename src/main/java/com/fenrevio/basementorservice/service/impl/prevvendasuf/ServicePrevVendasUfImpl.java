/*
 * Spring service for PrevVendasUf that leaves persistence to the generic base class through the
 * injected DAO. It creates blank items for a UnidadeFederativa, links every item to its parent in
 * beforeSave, and totals the classification quantities of a PrevVendasProduto.
 */
package com.fenrevio.basementorservice.service.impl.prevvendasuf;

import com.fenrevio.basementor.model.vo.ItemPrevVendasUf;
import com.fenrevio.basementor.model.vo.PrevVendasClassProd;
import com.fenrevio.basementor.model.vo.PrevVendasProduto;
import com.fenrevio.basementor.model.vo.PrevVendasUf;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoPrevVendasUfImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePrevVendasUfImpl extends ServiceGenericEntityImpl<PrevVendasUf, Long, DaoPrevVendasUfImpl> {

    @Autowired
    public ServicePrevVendasUfImpl(DaoPrevVendasUfImpl dao) {
        super(dao);
    }

    /**
     * Only the state is set on the new item. The parent reference is filled in later by
     * beforeSave.
     */
    public ItemPrevVendasUf getItemPrevVendasUf(UnidadeFederativa unidadeFederativa){
        ItemPrevVendasUf itemPrevVendasUf = new ItemPrevVendasUf();
        itemPrevVendasUf.setUf(unidadeFederativa);
        return itemPrevVendasUf;
    }

    @Override
    public PrevVendasUf beforeSave(PrevVendasUf aux) {
        // Requires a non-null item list. Each item is pointed at aux.
        aux.getItemPrevVendasUf().forEach( i -> i.setPrevVendasUf(aux));
        return aux;
    }


    /**
     * Returns the sum of getQuantidade over the forecast's PrevVendasClassProd entries, for
     * example 3.0 + 0.5 = 3.5, or 0.0 when there are none. A null quantity throws
     * NullPointerException on unboxing.
     */
    public Double getQuantidadeTotal(PrevVendasProduto prevVendasProduto) {
        Double quantidadeTotal = 0.0;
        for (Object ob : prevVendasProduto.getPrevVendasClassProd()) {
            PrevVendasClassProd p = (PrevVendasClassProd) ob;
            quantidadeTotal = quantidadeTotal + p.getQuantidade();
        }
        return quantidadeTotal;
    }
}
