/*
 * Spring service bean for PedidoComercio entities with no logic of its own: every operation is
 * inherited from ServiceGenericEntityImpl, which works through the DaoPedidoComercioImpl passed to
 * the constructor.
 */
package com.fenrevio.basementorservice.service.impl.pedidocomercio;

import com.fenrevio.basementor.model.vo.PedidoComercio;
import com.fenrevio.basementorservice.dao.impl.DaoPedidoComercioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePedidoComercioImpl extends ServiceGenericEntityImpl<PedidoComercio, Long, DaoPedidoComercioImpl> {

    @Autowired
    public ServicePedidoComercioImpl(DaoPedidoComercioImpl genericDao) {
        super(genericDao);
    }
}
