/*
 * Spring service bean for TipoControle entities with Long keys, relying entirely on the inherited
 * generic service operations.
 */
package com.fenrevio.basementorservice.service.impl.tipocontrole;

import com.fenrevio.basementor.model.vo.TipoControle;
import com.fenrevio.basementorservice.dao.impl.DaoTipoControleImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoControleImpl extends ServiceGenericEntityImpl<TipoControle, Long, DaoTipoControleImpl> {

    @Autowired
    public ServiceTipoControleImpl(DaoTipoControleImpl daoTipoControle) {
        // Passes the injected DAO to the base class, which uses it for all inherited data access.
        super(daoTipoControle);
    }
}
