/*
 * Spring service for MotivoDesistencia that relies on the generic base for the common operations
 * and adds one query passed straight to its DAO.
 */
package com.fenrevio.basementorservice.service.impl.motivodesistencia;

import com.fenrevio.basementor.model.vo.MotivoDesistencia;
import com.fenrevio.basementorservice.dao.impl.DaoMotivoDesistenciaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMotivoDesistenciaImpl extends ServiceGenericEntityImpl<MotivoDesistencia, Long, DaoMotivoDesistenciaImpl> {

    @Autowired
    public ServiceMotivoDesistenciaImpl(DaoMotivoDesistenciaImpl dao) {
        super(dao);
    }

    /**
     * Forwards to getMotivosAtivos on the DAO returned by the inherited getDao() and returns that
     * list as is.
     */
    public List<MotivoDesistencia> getMotivosAtivos() {
        return getDao().getMotivosAtivos();
    }

}
