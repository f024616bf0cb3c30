/*
 * Spring service for IncidenciaIpi entities, keyed by Long, that exposes a lookup by code through
 * its DAO.
 */
package com.fenrevio.basementorservice.service.impl.incidenciaipi;

import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementorservice.dao.impl.DaoIncidenciaIpiImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIncidenciaIpiImpl extends ServiceGenericEntityImpl<IncidenciaIpi, Long, DaoIncidenciaIpiImpl> {

    @Autowired
    public ServiceIncidenciaIpiImpl(DaoIncidenciaIpiImpl genericDao) {
        super(genericDao);
    }

    /**
     * Hands codigo to the DAO with no check, so findByCodigo alone decides what null or empty
     * input does.
     */
    public IncidenciaIpi getByCodigo(String codigo) {
        return getGenericDao().findByCodigo(codigo);
    }
}
