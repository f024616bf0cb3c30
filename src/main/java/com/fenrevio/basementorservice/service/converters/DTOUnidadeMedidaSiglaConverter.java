/*
 * Resolves a String sigla from a DTO field to the UnidadeMedida entity through the service's
 * getBySigla. A null or empty sigla yields null, and a sigla with no match raises
 * ExceptionObjNotFound. getEntity and getFieldType report the entity class and the field type this
 * converter handles.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.impl.unidademedida.ServiceUnidadeMedidaImpl;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTOUnidadeMedidaSiglaConverter implements DTOEntityConversor<UnidadeMedida, String> {

    @Autowired
    private ServiceUnidadeMedidaImpl service;

    @Override
    public UnidadeMedida convertToEntity(Class<UnidadeMedida> aClass, String fieldName, String value) throws ExceptionObjNotFound {
        // A blank sigla returns null instead of raising an error.
        if (value != null && !value.isEmpty()) {
            UnidadeMedida ret = service.getBySigla(value);
            if (ret == null) {
                // The detail arguments are the entity's simple class name followed by the sigla
                // that was not found.
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.GEN.000032", new String[]{aClass.getSimpleName(), value}));
            }
            return ret;
        } else {
            return null;
        }
    }

    public Class getEntity() {
        return UnidadeMedida.class;
    }

    public Class getFieldType() {
        return String.class;
    }
}
