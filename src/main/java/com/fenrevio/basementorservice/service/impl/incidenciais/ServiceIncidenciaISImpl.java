/*
 * Spring service for IncidenciaIS entities, keyed by Long, whose one added method returns the
 * active records converted to a type the caller chooses.
 */
package com.fenrevio.basementorservice.service.impl.incidenciais;

import com.fenrevio.basementor.model.vo.IncidenciaIS;
import com.fenrevio.basementorservice.dao.impl.DaoIncidenciaISImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIncidenciaISImpl extends ServiceGenericEntityImpl<IncidenciaIS, Long, DaoIncidenciaISImpl> {

    @Autowired
    public ServiceIncidenciaISImpl(DaoIncidenciaISImpl dao) {
        super(dao);
    }

    /**
     * The DAO supplies the active entities, and the inherited buildToDTO then maps that list into
     * instances of dtoResult.
     */
    public <Z> List<Z> getIncidenciasAtivas(Class<Z> dtoResult) {
        List<IncidenciaIS> incidencias = getDao().getIncidenciasAtivas();
        return buildToDTO(incidencias, dtoResult);
    }
}
