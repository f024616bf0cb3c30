/*
 * Returns one OpcoesContabeis per Empresa, the same options type passed into ServiceLancamento and
 * ServiceNotaFiscalPropria methods.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesContabeis extends ServiceGenericEntity<OpcoesContabeis, Long> {

    OpcoesContabeis findByEmpresa(Empresa pEmpresa);
}
