/*
 * Service for CondicaoDependencia records with no behaviour of its own: all entity operations come
 * from the generic base class, backed by the DAO given to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.condicaodependencia;

import com.fenrevio.basementor.model.vo.CondicaoDependencia;
import com.fenrevio.basementorservice.dao.impl.DaoCondicaoDependenciaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCondicaoDependenciaImpl extends ServiceGenericEntityImpl<CondicaoDependencia, Long, DaoCondicaoDependenciaImpl> {

    @Autowired
    public ServiceCondicaoDependenciaImpl(DaoCondicaoDependenciaImpl dao) {
        super(dao);
    }
}
