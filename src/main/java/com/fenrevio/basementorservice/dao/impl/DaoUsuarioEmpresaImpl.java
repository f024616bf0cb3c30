/*
 * Finds the UsuarioEmpresa link between a user's UsuarioBasico and a company.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoUsuarioEmpresaImpl extends DaoGenericEntityImpl<UsuarioEmpresa, Long> {

    /**
     * Matches on user.getUsuarioBasico(), so user must be non-null; the Usuario entity itself is
     * never compared.
     */
    public UsuarioEmpresa getByUserEmpresa(Usuario user, Empresa emp) {
        Criteria crit = criteria();
        crit.add(eq("usuarioBasico", user.getUsuarioBasico()));
        crit.add(eq("empresa", emp));
        return toUnique(crit);
    }
}
