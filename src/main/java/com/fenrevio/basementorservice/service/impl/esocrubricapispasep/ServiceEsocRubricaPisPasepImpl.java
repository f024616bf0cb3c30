/*
 * Spring service for EsocRubricaPisPasep records with a Long key. It declares no behaviour beyond
 * the generic entity service it extends.
 */
package com.fenrevio.basementorservice.service.impl.esocrubricapispasep;

import com.fenrevio.basementor.model.vo.EsocRubricaPisPasep;
import com.fenrevio.basementorservice.dao.impl.DaoEsocRubricaPisPasepImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocRubricaPisPasepImpl extends ServiceGenericEntityImpl<EsocRubricaPisPasep, Long, DaoEsocRubricaPisPasepImpl> {

    /**
     * Constructor injection passes the matching DAO to the base class.
     */
    @Autowired
    public ServiceEsocRubricaPisPasepImpl(DaoEsocRubricaPisPasepImpl dao) {
        super(dao);
    }

}
