/*
 * Spring service for ClienteNFCe entities with no code of its own: all its behaviour comes from
 * ServiceGenericEntityImpl, and the constructor only passes the injected DAO up.
 */
package com.fenrevio.basementorservice.service.impl.clientenfce;

import com.fenrevio.basementor.model.vo.ClienteNFCe;
import com.fenrevio.basementorservice.dao.impl.DaoClienteNFCeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClienteNFCeImpl extends ServiceGenericEntityImpl<ClienteNFCe, Long, DaoClienteNFCeImpl> {

    @Autowired
    public ServiceClienteNFCeImpl(DaoClienteNFCeImpl genericDao) {
        super(genericDao);
    }

}
