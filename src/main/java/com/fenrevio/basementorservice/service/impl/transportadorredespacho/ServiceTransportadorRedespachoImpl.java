/*
 * Gives carrier redispatch records the inherited generic CRUD operations through
 * DaoTransportadorRedespachoImpl, with no extra rules.
 */
package com.fenrevio.basementorservice.service.impl.transportadorredespacho;

import com.fenrevio.basementor.model.vo.TransportadorRedespacho;
import com.fenrevio.basementorservice.dao.impl.DaoTransportadorRedespachoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTransportadorRedespachoImpl extends ServiceGenericEntityImpl<TransportadorRedespacho, java.lang.Long, DaoTransportadorRedespachoImpl> {

    @Autowired
    public ServiceTransportadorRedespachoImpl(DaoTransportadorRedespachoImpl dao) {
        super(dao);
    }
}
