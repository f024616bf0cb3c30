/*
 * Reads the ConfigLogUsuarios configuration that belongs to a given Empresa, using the DAO
 * injected through the constructor into the generic base.
 */
package com.fenrevio.basementorservice.service.impl.configlogusuarios;

import com.fenrevio.basementor.model.vo.ConfigLogUsuarios;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConfigLogUsuariosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfigLogUsuariosImpl extends ServiceGenericEntityImpl<ConfigLogUsuarios, Long, DaoConfigLogUsuariosImpl> {

    @Autowired
    public ServiceConfigLogUsuariosImpl(DaoConfigLogUsuariosImpl genericDao) {
        super(genericDao);
    }

    public ConfigLogUsuarios getByEmpresa(Empresa emp) {
        // Returns whatever the DAO yields for that company, with no extra check here.
        return getDao().getByEmpresa(emp);
    }

}
