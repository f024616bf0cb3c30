/*
 * Spring service for AvaliadorExpTabExp entities keyed by Long. All behaviour is inherited from
 * ServiceGenericEntityImpl, which receives the injected DAO through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.avaliadorexptabexp;

import com.fenrevio.basementor.model.vo.AvaliadorExpTabExp;
import com.fenrevio.basementorservice.dao.impl.DaoAvaliadorExpTabExpImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAvaliadorExpTabExpImpl extends ServiceGenericEntityImpl<AvaliadorExpTabExp, Long, DaoAvaliadorExpTabExpImpl> {

    @Autowired
    public ServiceAvaliadorExpTabExpImpl(DaoAvaliadorExpTabExpImpl genericDao) {
        super(genericDao);
    }
}
