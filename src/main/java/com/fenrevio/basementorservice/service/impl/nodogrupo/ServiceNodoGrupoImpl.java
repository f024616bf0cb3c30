/*
 * Spring service for NodoGrupo entities with Long keys; it adds nothing of its own and inherits
 * all behaviour from ServiceGenericEntityImpl, working through the injected DaoNodoGrupoImpl.
 */
package com.fenrevio.basementorservice.service.impl.nodogrupo;

import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.basementorservice.dao.impl.DaoNodoGrupoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNodoGrupoImpl extends ServiceGenericEntityImpl<NodoGrupo, Long, DaoNodoGrupoImpl> {

    @Autowired
    public ServiceNodoGrupoImpl(DaoNodoGrupoImpl dao) {
        super(dao);
    }
}
