/*
 * Plain CRUD service for ConfigValPedidos entities; only the constructor is declared, and it hands
 * the DAO to ServiceGenericEntityImpl, which supplies every operation.
 */
package com.fenrevio.basementorservice.service.impl.configvalpedidos;

import com.fenrevio.basementor.model.vo.ConfigValPedidos;
import com.fenrevio.basementorservice.dao.impl.DaoConfigValPedidosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfigValPedidosImpl extends ServiceGenericEntityImpl<ConfigValPedidos, Long, DaoConfigValPedidosImpl> {

    @Autowired
    public ServiceConfigValPedidosImpl(DaoConfigValPedidosImpl dao) {
        super(dao);
    }

}
