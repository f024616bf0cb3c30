/*
 * Spring service for IncidenciaCbsIbs entities, keyed by Long, that adds two DAO lookups: the
 * active records converted to a type the caller chooses, and a single record found by code.
 */
package com.fenrevio.basementorservice.service.impl.incidenciacbsibs;

import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementorservice.dao.impl.DaoIncidenciaCbsIbsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIncidenciaCbsIbsImpl extends ServiceGenericEntityImpl<IncidenciaCbsIbs, Long, DaoIncidenciaCbsIbsImpl> {

    @Autowired
    public ServiceIncidenciaCbsIbsImpl(DaoIncidenciaCbsIbsImpl dao) {
        super(dao);
    }

    /**
     * The DAO returns the active entities, and the inherited buildToDTO then maps that list into
     * instances of dtoResult.
     */
    public <Z> List<Z> getIncidenciasAtivas(Class<Z> dtoResult) {
        List<IncidenciaCbsIbs> incidencias = getDao().getIncidenciasAtivas();
        return buildToDTO(incidencias, dtoResult);
    }

    public IncidenciaCbsIbs findByCodigo(String cst) {
        // A code that isStrWithData rejects returns null without querying the DAO.
        if (!ToolMethods.isStrWithData(cst)) {
            return null;
        }
        return getDao().findByCodigo(cst);
    }
}
