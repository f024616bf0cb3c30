/*
 * Looks up order releases through its DAO and inherits generic persistence from the base entity
 * service.
 */
package com.fenrevio.basementorservice.service.impl.liberacaopedido;

import com.fenrevio.basementor.model.vo.LiberacaoPedido;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.dao.impl.DaoLiberacaoPedidoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLiberacaoPedidoImpl extends ServiceGenericEntityImpl<LiberacaoPedido, Long, DaoLiberacaoPedidoImpl> {

    @Autowired
    public ServiceLiberacaoPedidoImpl(DaoLiberacaoPedidoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Finds the release that applies to the given billing unit and order total; the matching rule
     * lives in the DAO query, whose result is returned as is.
     */
    public LiberacaoPedido getLiberacaoPedido(UnidadeFatCliente unidadeFatCliente, Double valorTotal) {
        return getDao().getLiberacaoPedido(unidadeFatCliente, valorTotal);
    }
}
