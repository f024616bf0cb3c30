/*
 * Spring service for UsuarioEmpresa records that link a user to a company. It adds one lookup for
 * a given user-company pair and inherits the rest from the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.usuarioempresa;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoUsuarioEmpresaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUsuarioEmpresaImpl extends ServiceGenericEntityImpl<UsuarioEmpresa, Long, DaoUsuarioEmpresaImpl> {

    @Autowired
    public ServiceUsuarioEmpresaImpl(DaoUsuarioEmpresaImpl dao) {
        super(dao);
    }

    /**
     * The DAO resolves the link for this exact user and company pair.
     */
    public UsuarioEmpresa getByUserEmpresa(Usuario user, Empresa emp) {
        return getDao().getByUserEmpresa(user, emp);
    }
}
