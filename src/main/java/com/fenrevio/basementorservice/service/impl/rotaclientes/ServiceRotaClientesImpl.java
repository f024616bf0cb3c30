/*
 * Spring service for RotaClientes entities with no behaviour of its own. Every operation is
 * inherited from ServiceGenericEntityImpl and runs on the DaoRotaClientesImpl passed to the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.rotaclientes;

import com.fenrevio.basementor.model.vo.RotaClientes;
import com.fenrevio.basementorservice.dao.impl.DaoRotaClientesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRotaClientesImpl extends ServiceGenericEntityImpl<RotaClientes, Long, DaoRotaClientesImpl> {

    @Autowired
    public ServiceRotaClientesImpl(DaoRotaClientesImpl genericDao) {
        super(genericDao);
    }

}
