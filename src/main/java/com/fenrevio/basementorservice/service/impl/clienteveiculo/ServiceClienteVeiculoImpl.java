/*
 * Spring service for ClienteVeiculo entities that adds nothing to ServiceGenericEntityImpl; its
 * constructor only passes the injected DAO to the superclass, which supplies every operation.
 */
package com.fenrevio.basementorservice.service.impl.clienteveiculo;

import com.fenrevio.basementor.model.vo.ClienteVeiculo;
import com.fenrevio.basementorservice.dao.impl.DaoClienteVeiculoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClienteVeiculoImpl extends ServiceGenericEntityImpl<ClienteVeiculo, Long, DaoClienteVeiculoImpl> {

    @Autowired
    public ServiceClienteVeiculoImpl(DaoClienteVeiculoImpl genericDao) {
        super(genericDao);
    }

}
