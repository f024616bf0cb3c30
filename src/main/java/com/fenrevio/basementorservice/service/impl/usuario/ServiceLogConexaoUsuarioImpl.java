/*
 * Spring service for LogConexaoUsuario history records with no methods of its own; it hands
 * DaoLogConexaoUsuarioImpl to ServiceGenericEntityImpl, whose saveOrUpdate
 * ServiceConexaoUsuarioImpl calls when closing connections.
 */
package com.fenrevio.basementorservice.service.impl.usuario;

import com.fenrevio.basementor.model.vo.LogConexaoUsuario;
import com.fenrevio.basementorservice.dao.impl.DaoLogConexaoUsuarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceLogConexaoUsuarioImpl extends ServiceGenericEntityImpl<LogConexaoUsuario, Long, DaoLogConexaoUsuarioImpl> {

    public ServiceLogConexaoUsuarioImpl(DaoLogConexaoUsuarioImpl genericDao) {
        super(genericDao);
    }

}
