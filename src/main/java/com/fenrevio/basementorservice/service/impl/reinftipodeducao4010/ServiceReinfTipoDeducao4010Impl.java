/*
 * Spring service for ReinfTipoDeducao4010 entities with no logic of its own. It only binds the
 * entity type and its DAO to the inherited generic operations through constructor injection.
 */
package com.fenrevio.basementorservice.service.impl.reinftipodeducao4010;

import com.fenrevio.basementor.model.vo.ReinfTipoDeducao4010;
import com.fenrevio.basementorservice.dao.impl.DaoReinfTipoDeducao4010Impl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfTipoDeducao4010Impl extends ServiceGenericEntityImpl<ReinfTipoDeducao4010, Long, DaoReinfTipoDeducao4010Impl> {

    @Autowired
    public ServiceReinfTipoDeducao4010Impl(DaoReinfTipoDeducao4010Impl dao) {
        super(dao);
    }

}
