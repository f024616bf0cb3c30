/*
 * Spring service for PrevVendasRegiao that leaves persistence to the generic base class through
 * the injected DAO. It builds blank region items, links each item to its parent in beforeSave, and
 * sums the classification quantities of a PrevVendasProduto.
 */
package com.fenrevio.basementorservice.service.impl.prevvendasregiao;

import com.fenrevio.basementor.model.vo.ItemPrevVendasRegiao;
import com.fenrevio.basementor.model.vo.PrevVendasClassProd;
import com.fenrevio.basementor.model.vo.PrevVendasProduto;
import com.fenrevio.basementor.model.vo.PrevVendasRegiao;
import com.fenrevio.basementor.model.vo.Regiao;
import com.fenrevio.basementorservice.dao.impl.DaoPrevVendasRegiaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePrevVendasRegiaoImpl extends ServiceGenericEntityImpl<PrevVendasRegiao, Long, DaoPrevVendasRegiaoImpl> {

    @Autowired
    public ServicePrevVendasRegiaoImpl(DaoPrevVendasRegiaoImpl dao) {
        super(dao);
    }

    public ItemPrevVendasRegiao getItemPrevVendasRegiao(Regiao regiao){
        ItemPrevVendasRegiao itemPrevVendasRegiao = new ItemPrevVendasRegiao();
        itemPrevVendasRegiao.setRegiao(regiao);
        return itemPrevVendasRegiao;
    }

    @Override
    public PrevVendasRegiao beforeSave(PrevVendasRegiao aux) {
        // The item list must not be null. Each item gets aux as its parent.
        aux.getItemPrevVendasRegiao().forEach( i -> i.setPrevVendasRegiao(aux));
        return aux;
    }


    /**
     * Adds up getQuantidade of every PrevVendasClassProd in the forecast, starting from 0.0. For
     * example, quantities 2.0 and 3.5 give 5.5, and an empty list gives 0.0. Each element is cast,
     * and the quantity is unboxed when added, so a null quantity throws NullPointerException.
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
