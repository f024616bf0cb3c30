/*
 * Service contract for OpcoesCupomFiscal that extends ServiceGenericEntity on OpcoesCupomFiscal
 * and Long and adds a lookup keyed by Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesCupomFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesCupomFiscal extends ServiceGenericEntity<OpcoesCupomFiscal, Long> {

    /**
     * Returns a single OpcoesCupomFiscal for the given Empresa, not a collection.
     */
    OpcoesCupomFiscal findByEmpresa(Empresa empresa);

}
