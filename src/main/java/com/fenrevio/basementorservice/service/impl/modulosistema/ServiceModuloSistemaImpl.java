/*
 * Spring service for ModuloSistema entities. On top of the generic base it exposes a single DAO
 * query that lists the active system modules.
 */
package com.fenrevio.basementorservice.service.impl.modulosistema;

import com.fenrevio.basementor.model.vo.ModuloSistema;
import com.fenrevio.basementorservice.dao.impl.DaoModuloSistemaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModuloSistemaImpl extends ServiceGenericEntityImpl<ModuloSistema, Long, DaoModuloSistemaImpl> {

    @Autowired
    public ServiceModuloSistemaImpl(DaoModuloSistemaImpl dao) {
        super(dao);
    }

    /**
     * Returns the entities straight from the DAO's getModulosAtivos query, without converting them
     * to DTOs.
     */
    public List<ModuloSistema> getModulosAtivos() {
        return getDao().getModulosAtivos();
    }
}
