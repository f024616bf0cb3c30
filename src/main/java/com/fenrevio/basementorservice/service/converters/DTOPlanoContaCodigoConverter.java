/*
 * Converts a code from a DTO field into a PlanoConta with findByCodigo. An unknown code raises an
 * error instead of returning null.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTOPlanoContaCodigoConverter implements DTOEntityConversor<PlanoConta, String> {

    @Autowired
    private ServicePlanoContaImpl servicePlanoConta;

    @Override
    public PlanoConta convertToEntity(Class<PlanoConta> aClass, String fieldName, String value) throws ExceptionObjNotFound {
        if (value != null && !value.isEmpty()) {
            PlanoConta pc = servicePlanoConta.findByCodigo(value.toString());
            if (pc == null) {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.GEN.000032", new String[]{aClass.getSimpleName(), value}));
            }
            return pc;
        }
        return null;
    }

    public Class getEntity() {
        return PlanoConta.class;
    }

    public Class getFieldType() {
        return String.class;
    }
}
