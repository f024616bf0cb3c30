/*
 * Spring service bean for GrupoSanguineo entities keyed by Long, with no behavior beyond what
 * ServiceGenericEntityImpl provides; the constructor only passes the injected DAO to that base
 * class.
 */
package com.fenrevio.basementorservice.service.impl.gruposanguineo;

import com.fenrevio.basementor.model.vo.GrupoSanguineo;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoSanguineoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoSanguineoImpl extends ServiceGenericEntityImpl<GrupoSanguineo, Long, DaoGrupoSanguineoImpl> {

    @Autowired
    public ServiceGrupoSanguineoImpl(DaoGrupoSanguineoImpl dao) {
        super(dao);
    }

}
