/*
 * Converts an NCM code held in a DTO field into the Ncm entity through getNcmPorCodigo. getEntity
 * reports Ncm and getFieldType reports String.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.impl.ncm.ServiceNcmImpl;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTONCMCodigoConverter implements DTOEntityConversor<Ncm, Object> {

    @Autowired
    private ServiceNcmImpl service;

    @Override
    public Ncm convertToEntity(Class<Ncm> aClass, String fieldName, Object value) throws ExceptionObjNotFound {
        if (value != null && value instanceof String) {
            return service.getNcmPorCodigo(value.toString());
        }
        if (value != null && value instanceof Long) {
            return service.getNcmPorCodigo(value.toString());
        }
        return null;
    }

    public Class getEntity() {
        return Ncm.class;
    }

    public Class getFieldType() {
        return String.class;
    }

}
