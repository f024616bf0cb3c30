/*
 * Repository for ConfigLogUsuarios that adds a lookup of the configuration tied to a given
 * Empresa, built from one equality restriction on empresa and reduced with toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConfigLogUsuarios;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConfigLogUsuariosImpl extends DaoGenericEntityImpl<ConfigLogUsuarios, Long> {

    public ConfigLogUsuarios getByEmpresa(Empresa emp) {
        return toUnique(restrictions(
                eq("empresa", emp)
        ));
    }

}
