/*
 * Service contract for OpcoesFaturamentoTransp that extends ServiceGenericEntity on
 * OpcoesFaturamentoTransp and Long and offers two single-result lookups.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesFaturamentoTransp extends ServiceGenericEntity<OpcoesFaturamentoTransp, Long> {

    /**
     * Looks up one OpcoesFaturamentoTransp from an Empresa object.
     */
    OpcoesFaturamentoTransp get(Empresa empresa);

    /**
     * Looks up one OpcoesFaturamentoTransp from a plain String, for callers that hold the string
     * rather than an Empresa.
     */
    OpcoesFaturamentoTransp getByCnpjEmpresa(String cnpj);

}
