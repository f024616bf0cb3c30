/*
 * Converts a code held in a DTO field into a ClasseEnquadramentoIPI by looking it up with
 * findByCodigo. getEntity reports the entity class and getFieldType reports String.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.ClasseEnquadramentoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.impl.classeenquadramentoipi.ServiceClasseEnquadramentoIPIImpl;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTOClasseEnqIPICodigoConverter implements DTOEntityConversor<ClasseEnquadramentoIPI, Object> {

    @Autowired
    private ServiceClasseEnquadramentoIPIImpl service;

    @Override
    public ClasseEnquadramentoIPI convertToEntity(Class<ClasseEnquadramentoIPI> aClass, String fieldName, Object value) throws ExceptionObjNotFound {
        if (value != null && value instanceof String) {
            return service.findByCodigo(value.toString());
        }
        if (value != null && value instanceof Long) {
            return service.findByCodigo(value.toString());
        }
        return null;
    }

    public Class getEntity() {
        return ClasseEnquadramentoIPI.class;
    }

    public Class getFieldType() {
        return String.class;
    }

}
