/*
 * Converts a CEST code held in a DTO field into the Cest entity by looking it up through the CEST
 * service. getEntity reports Cest and getFieldType reports String.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.Cest;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.impl.cest.ServiceCestImpl;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTOClasseCestConverter implements DTOEntityConversor<Cest, Object> {

    @Autowired
    private ServiceCestImpl service;

    @Override
    public Cest convertToEntity(Class<Cest> aClass, String fieldName, Object value) throws ExceptionObjNotFound {
        if (value != null && value instanceof String) {
            return service.getCestPorCodigo(value.toString());
        }
        if (value != null && value instanceof Long) {
            return service.getCestPorCodigo(value.toString());
        }
        return null;
    }

    public Class getEntity() {
        return Cest.class;
    }

    public Class getFieldType() {
        return String.class;
    }

}
