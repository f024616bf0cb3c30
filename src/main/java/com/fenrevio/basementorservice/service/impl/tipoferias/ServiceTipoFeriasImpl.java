/*
 * Exposes TipoFerias records as a Spring service bean. It keys them by Long, backs them with
 * DaoTipoFeriasImpl and adds no behaviour to ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoferias;

import com.fenrevio.basementor.model.vo.TipoFerias;
import com.fenrevio.basementorservice.dao.impl.DaoTipoFeriasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoFeriasImpl extends ServiceGenericEntityImpl<TipoFerias, Long, DaoTipoFeriasImpl> {


    /**
     * Spring injects the DAO bean here, and the base class keeps it for the inherited operations.
     */
    @Autowired
    public ServiceTipoFeriasImpl(DaoTipoFeriasImpl dao) {
        super(dao);
    }


}
