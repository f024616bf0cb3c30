package com.fenrevio.basementorservice.service.impl.periodoproducao;

import com.fenrevio.basementor.model.vo.PeriodoProducao;
import com.fenrevio.basementorservice.dao.impl.DaoPeriodoProducaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service for PeriodoProducao entities keyed by Long. All behaviour comes from
 * ServiceGenericEntityImpl over DaoPeriodoProducaoImpl.
 */
@Service
public class ServicePeriodoProducaoImpl extends ServiceGenericEntityImpl<PeriodoProducao, Long, DaoPeriodoProducaoImpl> {

    @Autowired
    public ServicePeriodoProducaoImpl(DaoPeriodoProducaoImpl dao) {
        super(dao);
    }
}
