/*
 * Spring service for PrevVendasClassCliente entities on the generic entity service. It builds new
 * item rows preset with a client classification, links items back to their parent in the
 * beforeSave hook, and totals the quantities of a PrevVendasProduto's class-product entries.
 */
package com.fenrevio.basementorservice.service.impl.prevvendasclasscliente;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.ItemPrevVendasClassCliente;
import com.fenrevio.basementor.model.vo.PrevVendasClassCliente;
import com.fenrevio.basementor.model.vo.PrevVendasClassProd;
import com.fenrevio.basementor.model.vo.PrevVendasProduto;
import com.fenrevio.basementorservice.dao.impl.DaoPrevVendasClassClienteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePrevVendasClassClienteImpl extends ServiceGenericEntityImpl<PrevVendasClassCliente, Long, DaoPrevVendasClassClienteImpl> {

    @Autowired
    public ServicePrevVendasClassClienteImpl(DaoPrevVendasClassClienteImpl dao) {
        super(dao);
    }

    public ItemPrevVendasClassCliente getItemPrevVendasClassCliente(ClassificacaoClientes classificacaoClientes) {
        // Creates a new, unsaved item with only the classification set; the item is not added to
        // any parent here.
        ItemPrevVendasClassCliente itemPrevVendasClassCliente = new ItemPrevVendasClassCliente();
        itemPrevVendasClassCliente.setClassificacaoClientes(classificacaoClientes);
        return itemPrevVendasClassCliente;
    }

    @Override
    public PrevVendasClassCliente beforeSave(PrevVendasClassCliente aux) {
        // Sets the back-reference on each item to aux; the item collection must be non-null, or
        // forEach throws NullPointerException.
        aux.getItemPrevVendasClassCliente().forEach(i -> i.setPrevVendasClassCliente(aux));
        return aux;
    }

    public Double getQuantidadeTotal(PrevVendasProduto prevVendasProduto) {
        Double quantidadeTotal = 0.0;
        // Sums getQuantidade() over the entries starting from 0.0: quantities 2.5 and 4.0 give
        // 6.5, and an empty collection gives 0.0.
        for (Object ob : prevVendasProduto.getPrevVendasClassProd()) {
            // Every element must be a PrevVendasClassProd, or this cast throws ClassCastException.
            PrevVendasClassProd p = (PrevVendasClassProd) ob;
            quantidadeTotal = quantidadeTotal + p.getQuantidade();
        }
        return quantidadeTotal;
    }
}
