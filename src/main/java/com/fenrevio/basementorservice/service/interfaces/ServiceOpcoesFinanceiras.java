/*
 * Service contract for OpcoesFinanceiras that extends ServiceGenericEntity on OpcoesFinanceiras
 * and Long and adds a lookup keyed by Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesFinanceiras extends ServiceGenericEntity<OpcoesFinanceiras, Long> {

    /**
     * Returns a single OpcoesFinanceiras for the given Empresa rather than a list.
     */
    OpcoesFinanceiras findByEmpresa(Empresa empresa);

}
