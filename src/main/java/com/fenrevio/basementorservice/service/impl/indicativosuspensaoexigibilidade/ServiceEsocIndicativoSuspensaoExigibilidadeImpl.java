package com.fenrevio.basementorservice.service.impl.indicativosuspensaoexigibilidade;

import com.fenrevio.basementor.model.vo.EsocIndicativoSuspensaoExigibilidade;
import com.fenrevio.basementorservice.dao.impl.DaoEsocIndicativoSuspensaoExigibilidadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registers the generic entity service for EsocIndicativoSuspensaoExigibilidade. All operations
 * are inherited from ServiceGenericEntityImpl, with nothing added here.
 */
@Service
public class ServiceEsocIndicativoSuspensaoExigibilidadeImpl extends ServiceGenericEntityImpl<EsocIndicativoSuspensaoExigibilidade, Long, DaoEsocIndicativoSuspensaoExigibilidadeImpl> {
    /**
     * The DAO arrives by constructor injection and goes to the superclass, so it is set before any
     * inherited method runs.
     */
    @Autowired
    public ServiceEsocIndicativoSuspensaoExigibilidadeImpl(DaoEsocIndicativoSuspensaoExigibilidadeImpl genericDao) {
        super(genericDao);
    }
}
