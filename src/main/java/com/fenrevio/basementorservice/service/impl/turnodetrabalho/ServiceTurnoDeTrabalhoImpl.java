/*
 * Spring service for TurnoDeTrabalho entities that adds nothing to the generic entity service. All
 * its behaviour comes from ServiceGenericEntityImpl working over the DaoTurnoDeTrabalhoImpl
 * injected through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.turnodetrabalho;

import com.fenrevio.basementor.model.vo.TurnoDeTrabalho;
import com.fenrevio.basementorservice.dao.impl.DaoTurnoDeTrabalhoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTurnoDeTrabalhoImpl extends ServiceGenericEntityImpl<TurnoDeTrabalho, Long, DaoTurnoDeTrabalhoImpl> {

    @Autowired
    public ServiceTurnoDeTrabalhoImpl(DaoTurnoDeTrabalhoImpl dao) {
        super(dao);
    }

}
