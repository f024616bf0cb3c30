/*
 * Converts a code from a DTO field into a PlanoContaGerencial by calling findByCodigo on the
 * management chart-of-accounts service. getEntity reports the entity class and getFieldType
 * reports String.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.impl.planocontagerencial.ServicePlanoContaGerencialImpl;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTOPlanoContaGerCodigoConverter implements DTOEntityConversor<PlanoContaGerencial, String> {

    @Autowired
    private ServicePlanoContaGerencialImpl servicePlanoConta;

    @Override
    public PlanoContaGerencial convertToEntity(Class<PlanoContaGerencial> aClass, String fieldName, String value) throws ExceptionObjNotFound {
        if (value != null && !value.isEmpty()) {
            PlanoContaGerencial pc = servicePlanoConta.findByCodigo(value);
            if (pc == null) {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.GEN.000032", new String[]{aClass.getSimpleName(), value}));
            }
            return pc;
        }
        return null;
    }

    public Class getEntity() {
        return PlanoContaGerencial.class;
    }

    public Class getFieldType() {
        return String.class;
    }
}
