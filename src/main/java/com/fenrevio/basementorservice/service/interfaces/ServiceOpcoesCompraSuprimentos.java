/*
 * Returns the OpcoesCompraSuprimentos for an Empresa, the same type the findNotasNaoLiberadas
 * queries in ServiceNotaFiscalTerceiros take.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesCompraSuprimentos extends ServiceGenericEntity<OpcoesCompraSuprimentos, Long> {

    OpcoesCompraSuprimentos get(Empresa pEmp);
}
