/*
 * Basic persistence service for DiaSemana entities with Long keys, relying entirely on the generic
 * entity service and DaoDiaSemanaImpl.
 */
package com.fenrevio.basementorservice.service.impl.diasemana;

import com.fenrevio.basementor.model.vo.DiaSemana;
import com.fenrevio.basementorservice.dao.impl.DaoDiaSemanaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceDiaSemanaImpl extends ServiceGenericEntityImpl<DiaSemana, Long, DaoDiaSemanaImpl> {

    public ServiceDiaSemanaImpl(DaoDiaSemanaImpl repository) {
        super(repository);
    }

}
