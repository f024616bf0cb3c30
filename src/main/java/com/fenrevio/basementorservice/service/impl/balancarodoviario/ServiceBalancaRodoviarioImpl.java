/*
 * Spring service for BalancaRodoviario entities that declares no methods of its own; all behaviour
 * comes from the generic entity service working on the DAO injected through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.balancarodoviario;

import com.fenrevio.basementor.model.vo.BalancaRodoviario;
import com.fenrevio.basementorservice.dao.impl.DaoBalancaRodoviarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBalancaRodoviarioImpl extends ServiceGenericEntityImpl<BalancaRodoviario, Long, DaoBalancaRodoviarioImpl> {

    @Autowired
    public ServiceBalancaRodoviarioImpl(DaoBalancaRodoviarioImpl dao) {
        super(dao);
    }

}
