/*
 * Spring service for PrevVendasSegmento that leaves persistence to the generic base class through
 * the injected DAO. It builds blank items keyed on a RamoAtividade, sets each item's parent in
 * beforeSave, and totals the classification quantities of a PrevVendasProduto.
 */
package com.fenrevio.basementorservice.service.impl.prevvendassegmento;

import com.fenrevio.basementor.model.vo.ItemPrevVendasSegmento;
import com.fenrevio.basementor.model.vo.PrevVendasClassProd;
import com.fenrevio.basementor.model.vo.PrevVendasProduto;
import com.fenrevio.basementor.model.vo.PrevVendasSegmento;
import com.fenrevio.basementor.model.vo.RamoAtividade;
import com.fenrevio.basementorservice.dao.impl.DaoPrevVendasSegmentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePrevVendasSegmentoImpl extends ServiceGenericEntityImpl<PrevVendasSegmento, Long, DaoPrevVendasSegmentoImpl> {

    @Autowired
    public ServicePrevVendasSegmentoImpl(DaoPrevVendasSegmentoImpl dao) {
        super(dao);
    }

    /**
     * Returns a new item holding only the RamoAtividade. Its parent stays unset until it is in the
     * segment's list and beforeSave runs.
     */
    public ItemPrevVendasSegmento getItemPrevVendasSegmmento(RamoAtividade ramoAtividade){
        ItemPrevVendasSegmento itemPrevVendasSegmento = new ItemPrevVendasSegmento();
        itemPrevVendasSegmento.setRamoAtividade(ramoAtividade);
        return itemPrevVendasSegmento;
    }

    @Override
    public PrevVendasSegmento beforeSave(PrevVendasSegmento aux) {
        // Fails on a null item list. An empty list does nothing.
        aux.getItemPrevVendasSegmento().forEach( i -> i.setPrevVendasSegmento(aux));
        return aux;
    }


    /**
     * Sums the quantity of each PrevVendasClassProd, for example 1.0 + 4.0 = 5.0. No entries gives
     * 0.0, and a null quantity throws on unboxing.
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
