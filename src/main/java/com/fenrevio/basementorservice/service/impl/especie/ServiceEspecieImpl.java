/*
 * Spring service for Especie entities keyed by Long; it declares nothing beyond constructor
 * injection, so every operation is inherited from ServiceGenericEntityImpl working through
 * DaoEspecieImpl.
 */
package com.fenrevio.basementorservice.service.impl.especie;

import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementorservice.dao.impl.DaoEspecieImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEspecieImpl extends ServiceGenericEntityImpl<Especie, Long, DaoEspecieImpl> {

    @Autowired
    public ServiceEspecieImpl(DaoEspecieImpl genericDao) {
        super(genericDao);
    }

}
