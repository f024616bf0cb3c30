package com.fenrevio.basementorservice.service.impl.indicadorvinculotrabalhador;

import com.fenrevio.basementor.model.vo.IndicadorVinculoTrabalhador;
import com.fenrevio.basementorservice.dao.impl.DaoIndicadorVinculoTrabalhadorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registers the generic entity service for IndicadorVinculoTrabalhador. Every operation is
 * inherited and none is added here.
 */
@Service
public class ServiceIndicadorVinculoTrabalhadorImpl
        extends ServiceGenericEntityImpl<IndicadorVinculoTrabalhador, Long, DaoIndicadorVinculoTrabalhadorImpl> {

    /**
     * Constructor injection hands the DAO to ServiceGenericEntityImpl, so it is set before any
     * inherited method can run.
     */
    @Autowired
    public ServiceIndicadorVinculoTrabalhadorImpl(DaoIndicadorVinculoTrabalhadorImpl dao) {
        super(dao);
    }

}
