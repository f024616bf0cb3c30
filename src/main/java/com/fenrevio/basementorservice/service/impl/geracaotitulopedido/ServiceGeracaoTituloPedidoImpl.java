/*
 * Deletes an order's title-generation record and then the payment information of that order, both
 * inside the one transaction that REQUIRED propagation joins or opens.
 */
package com.fenrevio.basementorservice.service.impl.geracaotitulopedido;

import com.fenrevio.basementor.model.vo.GeracaoTituloPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorservice.dao.impl.DaoGeracaoTituloPedidoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.infpagamentopedido.ServiceInfPagamentoPedidoImpl;
import com.fenrevio.basementorspringcontext.Context;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceGeracaoTituloPedidoImpl extends ServiceGenericEntityImpl<GeracaoTituloPedido, Long, DaoGeracaoTituloPedidoImpl> {

    public ServiceGeracaoTituloPedidoImpl(DaoGeracaoTituloPedidoImpl dao) {
        super(dao);
    }

    @Transactional(propagation = Propagation.REQUIRED)
    public GeracaoTituloPedido deleteGeracaoTituloPedido(GeracaoTituloPedido geracaoTituloPedido) throws Exception {
        // The order is read before the delete so its payment information can still be reached
        // afterwards; a null order raises a NullPointerException only after the delete call has
        // run.
        Pedido pedido = geracaoTituloPedido.getPedido();
        getGenericDao().delete(geracaoTituloPedido);

        ServiceInfPagamentoPedidoImpl serviceInfPagamentoPedidoImpl = Context.get(ServiceInfPagamentoPedidoImpl.class);
        serviceInfPagamentoPedidoImpl.deleteCollection(pedido.getInfPagamentoPedido());

        // Always returns null, whatever was deleted.
        return null;
    }
}
