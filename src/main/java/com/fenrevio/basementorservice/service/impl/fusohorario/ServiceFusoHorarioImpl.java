/*
 * Spring service bean for FusoHorario entities with Long ids, with all operations inherited from
 * ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.fusohorario;

import com.fenrevio.basementor.model.vo.FusoHorario;
import com.fenrevio.basementorservice.dao.impl.DaoFusoHorarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFusoHorarioImpl extends ServiceGenericEntityImpl<FusoHorario, Long, DaoFusoHorarioImpl> {

    @Autowired
    public ServiceFusoHorarioImpl(DaoFusoHorarioImpl genericDao) {
        // Handing the DAO to the base class wires up the inherited operations.
        super(genericDao);
    }

}
