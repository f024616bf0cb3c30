/*
 * Declares the service for Empresa entities keyed by Long, with lookups by a CNPJ string and by
 * the linked EmpresaDados.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceEmpresa extends ServiceGenericEntity<Empresa, Long> {

    /**
     * Returns one Empresa for each CNPJ String.
     */
    Empresa findByCnpj(String cnpj);

    Empresa findEmpresaPorEmpresaDados(EmpresaDados empresaDados);

}
