/*
 * Spring service for InfPagamentoPedido entities that adds nothing to the generic entity service,
 * so all of its operations come from ServiceGenericEntityImpl working on the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.infpagamentopedido;

import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementorservice.dao.impl.DaoInfPagamentoPedidoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceInfPagamentoPedidoImpl extends ServiceGenericEntityImpl<InfPagamentoPedido, Long, DaoInfPagamentoPedidoImpl> {

    @Autowired
    public ServiceInfPagamentoPedidoImpl(DaoInfPagamentoPedidoImpl dao) {
        super(dao);
    }
}
