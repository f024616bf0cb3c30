/*
 * Spring service for EsocRubricaIrrf records keyed by Long. Its behaviour comes entirely from the
 * generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.esocrubricairrf;

import com.fenrevio.basementor.model.vo.EsocRubricaIrrf;
import com.fenrevio.basementorservice.dao.impl.DaoEsocRubricaIrrfImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocRubricaIrrfImpl extends ServiceGenericEntityImpl<EsocRubricaIrrf, Long, DaoEsocRubricaIrrfImpl> {

    /**
     * The injected DAO is handed to the base class.
     */
    @Autowired
    public ServiceEsocRubricaIrrfImpl(DaoEsocRubricaIrrfImpl dao) {
        super(dao);
    }

}
