/*
 * Spring service that gives VinculoEmpregaticio the generic entity operations inherited from
 * ServiceGenericEntityImpl, with Long ids, backed by the injected DAO, and adds no methods of its
 * own.
 */
package com.fenrevio.basementorservice.service.impl.vinculoempregaticio;

import com.fenrevio.basementor.model.vo.VinculoEmpregaticio;
import com.fenrevio.basementorservice.dao.impl.DaoVinculoEmpregaticioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceVinculoEmpregaticioImpl extends ServiceGenericEntityImpl<VinculoEmpregaticio, Long, DaoVinculoEmpregaticioImpl> {

    @Autowired
    public ServiceVinculoEmpregaticioImpl(DaoVinculoEmpregaticioImpl dao) {
        super(dao);
    }

}
