/*
 * Spring service for EsocRubricaFgts records keyed by Long. It adds nothing to the generic entity
 * service it extends.
 */
package com.fenrevio.basementorservice.service.impl.esocrubricafgts;

import com.fenrevio.basementor.model.vo.EsocRubricaFgts;
import com.fenrevio.basementorservice.dao.impl.DaoEsocRubricaFgtsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocRubricaFgtsImpl extends ServiceGenericEntityImpl<EsocRubricaFgts, Long, DaoEsocRubricaFgtsImpl> {

    /**
     * The injected DAO goes to the base class.
     */
    @Autowired
    public ServiceEsocRubricaFgtsImpl(DaoEsocRubricaFgtsImpl dao) {
        super(dao);
    }

}
