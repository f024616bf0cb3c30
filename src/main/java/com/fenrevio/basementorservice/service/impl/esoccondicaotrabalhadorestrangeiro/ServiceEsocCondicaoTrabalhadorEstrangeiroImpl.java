/*
 * Spring service for EsocCondicaoTrabalhadorEstrangeiro records keyed by Long, inheriting all its
 * operations from the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.esoccondicaotrabalhadorestrangeiro;

import com.fenrevio.basementor.model.vo.EsocCondicaoTrabalhadorEstrangeiro;
import com.fenrevio.basementorservice.dao.impl.DaoEsocCondicaoTrabalhadorEstrangeiroImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocCondicaoTrabalhadorEstrangeiroImpl
        extends ServiceGenericEntityImpl<EsocCondicaoTrabalhadorEstrangeiro, Long, DaoEsocCondicaoTrabalhadorEstrangeiroImpl> {

    @Autowired
    public ServiceEsocCondicaoTrabalhadorEstrangeiroImpl(DaoEsocCondicaoTrabalhadorEstrangeiroImpl dao) {
        // Passing the injected DAO to the base is the only setup; the class overrides nothing.
        super(dao);
    }

}
