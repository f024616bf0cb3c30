/*
 * Spring service for EsocLateralidade entities keyed by Long; it takes all of its behaviour from
 * ServiceGenericEntityImpl and only hands the injected DaoEsocLateralidadeImpl to that base class.
 */
package com.fenrevio.basementorservice.service.impl.esoclateralidade;

import com.fenrevio.basementor.model.vo.EsocLateralidade;
import com.fenrevio.basementorservice.dao.impl.DaoEsocLateralidadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocLateralidadeImpl extends ServiceGenericEntityImpl<EsocLateralidade, Long, DaoEsocLateralidadeImpl> {

    @Autowired
    public ServiceEsocLateralidadeImpl(DaoEsocLateralidadeImpl dao) {
        super(dao);
    }

}
