/*
 * Service contract for OpTouchAccess that extends ServiceGenericEntity on OpTouchAccess and Long
 * and adds a lookup keyed by Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpTouchAccess extends ServiceGenericEntity<OpTouchAccess, Long> {

    /**
     * Returns a single OpTouchAccess for the given Empresa rather than a collection.
     */
    OpTouchAccess findByEmpresa(Empresa empresa);

}
