/*
 * Spring service for IncidenciaIcms entities, keyed by Long, that adds a checked lookup by code on
 * top of the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.incidenciaicms;

import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementorservice.dao.impl.DaoIncidenciaIcmsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIncidenciaIcmsImpl extends ServiceGenericEntityImpl<IncidenciaIcms, Long, DaoIncidenciaIcmsImpl> {

    @Autowired
    public ServiceIncidenciaIcmsImpl(DaoIncidenciaIcmsImpl genericDao) {
        super(genericDao);
    }

    public IncidenciaIcms findByCodigo(String cstIcms) {
        // Input that isStrWithData rejects returns null before any DAO call is made, so the caller
        // must handle a null result.
        if (!ToolMethods.isStrWithData(cstIcms)) {
            return null;
        }
        return getDao().findByCodigo(cstIcms);
    }
}
