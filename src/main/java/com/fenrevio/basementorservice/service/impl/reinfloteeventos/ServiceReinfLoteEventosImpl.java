/*
 * Spring service for ReinfLoteEventos entities keyed by Long. The autowired constructor passes the
 * injected DaoReinfLoteEventosImpl to ServiceGenericEntityImpl, which supplies every operation.
 */
package com.fenrevio.basementorservice.service.impl.reinfloteeventos;

import com.fenrevio.basementor.model.vo.ReinfLoteEventos;
import com.fenrevio.basementorservice.dao.impl.DaoReinfLoteEventosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfLoteEventosImpl
        extends ServiceGenericEntityImpl<ReinfLoteEventos, Long, DaoReinfLoteEventosImpl> {

    @Autowired
    public ServiceReinfLoteEventosImpl(DaoReinfLoteEventosImpl genericDao) {
        super(genericDao);
    }
}
