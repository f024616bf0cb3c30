/*
 * Spring service for EsocLocalAmbTrab entities keyed by Long; it takes all of its behaviour from
 * ServiceGenericEntityImpl and only hands the injected DaoEsocLocalAmbTrabImpl to that base class.
 */
package com.fenrevio.basementorservice.service.impl.esoclocalambtrab;

import com.fenrevio.basementor.model.vo.EsocLocalAmbTrab;
import com.fenrevio.basementorservice.dao.impl.DaoEsocLocalAmbTrabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocLocalAmbTrabImpl extends ServiceGenericEntityImpl<EsocLocalAmbTrab, Long, DaoEsocLocalAmbTrabImpl> {

    @Autowired
    public ServiceEsocLocalAmbTrabImpl(DaoEsocLocalAmbTrabImpl dao) {
        super(dao);
    }

}
