/*
 * Spring service for NodoUsuario entities with Long keys; it passes the injected
 * DaoNodoUsuarioImpl to the generic base and inherits every operation from
 * ServiceGenericEntityImpl without overriding any.
 */
package com.fenrevio.basementorservice.service.impl.nodousuario;

import com.fenrevio.basementor.model.vo.NodoUsuario;
import com.fenrevio.basementorservice.dao.impl.DaoNodoUsuarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNodoUsuarioImpl extends ServiceGenericEntityImpl<NodoUsuario, Long, DaoNodoUsuarioImpl> {

    @Autowired
    public ServiceNodoUsuarioImpl(DaoNodoUsuarioImpl dao) {
        super(dao);
    }
}
