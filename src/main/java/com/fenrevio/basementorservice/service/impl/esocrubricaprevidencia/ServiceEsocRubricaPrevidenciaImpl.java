/*
 * Spring service for EsocRubricaPrevidencia records with a Long key. Everything it offers comes
 * from the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.esocrubricaprevidencia;

import com.fenrevio.basementor.model.vo.EsocRubricaPrevidencia;
import com.fenrevio.basementorservice.dao.impl.DaoEsocRubricaPrevidenciaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocRubricaPrevidenciaImpl extends ServiceGenericEntityImpl<EsocRubricaPrevidencia, Long, DaoEsocRubricaPrevidenciaImpl> {

    /**
     * Spring injects the matching DAO here, and the base class receives it.
     */
    @Autowired
    public ServiceEsocRubricaPrevidenciaImpl(DaoEsocRubricaPrevidenciaImpl dao) {
        super(dao);
    }

}
