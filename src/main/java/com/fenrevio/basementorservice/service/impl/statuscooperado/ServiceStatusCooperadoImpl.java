/*
 * Spring service for StatusCooperado entities with no methods of its own. The constructor-injected
 * DAO goes to the generic entity service, which supplies all operations keyed by Long ids.
 */
package com.fenrevio.basementorservice.service.impl.statuscooperado;

import com.fenrevio.basementor.model.vo.StatusCooperado;
import com.fenrevio.basementorservice.dao.impl.DaoStatusCooperadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceStatusCooperadoImpl extends ServiceGenericEntityImpl<StatusCooperado, java.lang.Long, DaoStatusCooperadoImpl> {

    @Autowired
    public ServiceStatusCooperadoImpl(DaoStatusCooperadoImpl dao) {
        super(dao);
    }

}
