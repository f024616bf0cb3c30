/*
 * Spring service for ReinfTipoServico entities with no logic of its own. It only binds the entity
 * type and its DAO to the inherited generic operations through constructor injection.
 */
package com.fenrevio.basementorservice.service.impl.reinftiposervico;

import com.fenrevio.basementor.model.vo.ReinfTipoServico;
import com.fenrevio.basementorservice.dao.impl.DaoReinfTipoServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfTipoServicoImpl extends ServiceGenericEntityImpl<ReinfTipoServico, Long, DaoReinfTipoServicoImpl> {

    @Autowired
    public ServiceReinfTipoServicoImpl(DaoReinfTipoServicoImpl dao) {
        super(dao);
    }

}
