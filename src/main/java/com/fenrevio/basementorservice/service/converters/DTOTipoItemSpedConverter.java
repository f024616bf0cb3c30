/*
 * Resolves a String code from a DTO field to the TipoItemSped entity by calling the service's
 * findByCodigo. A null or empty code yields null. A code with no match raises
 * ExceptionObjNotFound. getEntity and getFieldType report the entity class and the field type this
 * converter handles.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.TipoItemSped;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.impl.tipoitemsped.ServiceTipoItemSpedImpl;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTOTipoItemSpedConverter implements DTOEntityConversor<TipoItemSped, String> {

    @Autowired
    private ServiceTipoItemSpedImpl service;

    @Override
    public TipoItemSped convertToEntity(Class<TipoItemSped> aClass, String fieldName, String value) throws ExceptionObjNotFound {
        // Both null and "" return null, so a blank field leaves the reference empty instead of
        // failing.
        if (value != null && !value.isEmpty()) {
            TipoItemSped ret = service.findByCodigo(value);
            if (ret == null) {
                // The error detail carries the entity's simple class name and the unmatched code,
                // in that order.
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.GEN.000032", new String[]{aClass.getSimpleName(), value}));
            }
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Returns the entity class, which is paired with the String field type from getFieldType.
     */
    public Class getEntity() {
        return TipoItemSped.class;
    }

    public Class getFieldType() {
        return String.class;
    }
}
