/*
 * Spring service for ModeloPneu entities keyed by Long. It only passes its DAO to the generic
 * entity service base class and inherits everything else.
 */
package com.fenrevio.basementorservice.service.impl.modelopneu;

import com.fenrevio.basementor.model.vo.ModeloPneu;
import com.fenrevio.basementorservice.dao.impl.DaoModeloPneuImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloPneuImpl extends ServiceGenericEntityImpl<ModeloPneu, Long, DaoModeloPneuImpl> {

    @Autowired
    public ServiceModeloPneuImpl(DaoModeloPneuImpl dao) {
        super(dao);
    }
}
