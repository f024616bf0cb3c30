/*
 * Spring service for LancamentoFrete entities. It inherits generic persistence from its base class
 * through the injected DAO and adds one lookup of the freight entry linked to an order.
 */
package com.fenrevio.basementorservice.service.impl.lancamentofrete;

import com.fenrevio.basementor.model.vo.LancamentoFrete;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorservice.dao.impl.DaoLancamentoFreteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLancamentoFreteImpl extends ServiceGenericEntityImpl<LancamentoFrete, Long, DaoLancamentoFreteImpl> {

    @Autowired
    public ServiceLancamentoFreteImpl(DaoLancamentoFreteImpl dao) {
        super(dao);
    }

    /**
     * Delegates straight to the DAO, so what comes back when an order has no freight entry is
     * decided there.
     */
    public LancamentoFrete getLancamentoFreteFromPedido(Pedido pedido) {
        return genericDao.getLancamentoFreteFromPedido(pedido);
    }
}
