/*
 * Returns one OpcoesFaturamento per Empresa, the type that the ServiceNotaFiscalPropria imports
 * take as pOpcoesFat.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesFaturamento extends ServiceGenericEntity<OpcoesFaturamento, Long> {

    OpcoesFaturamento findByEmpresa(Empresa pEmpresa);
}
