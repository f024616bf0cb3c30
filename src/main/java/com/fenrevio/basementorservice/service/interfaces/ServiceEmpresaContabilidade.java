/*
 * Extends the generic entity service for EmpresaContabilidade with a lookup by Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceEmpresaContabilidade extends ServiceGenericEntity<EmpresaContabilidade, Long> {

    /**
     * Takes an Empresa and returns one EmpresaContabilidade, not a collection, so callers receive
     * one record per Empresa.
     */
    EmpresaContabilidade findByEmpresa(Empresa empresa);

}
