/*
 * Spring service bean for EsocIdProcessoJudicial entities keyed by Long; it declares no methods of
 * its own, so callers get only what the generic base class inherits.
 */
package com.fenrevio.basementorservice.service.impl.esocidprocessojudicial;

import com.fenrevio.basementor.model.vo.EsocIdProcessoJudicial;
import com.fenrevio.basementorservice.dao.impl.DaoEsocIdProcessoJudicialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocIdProcessoJudicialImpl extends ServiceGenericEntityImpl<EsocIdProcessoJudicial, Long, DaoEsocIdProcessoJudicialImpl> {

    /**
     * Constructor injection hands the DAO to the base class before any inherited method can run.
     */
    @Autowired
    public ServiceEsocIdProcessoJudicialImpl(DaoEsocIdProcessoJudicialImpl genericDao) {
        super(genericDao);
    }

}
