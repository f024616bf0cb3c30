/*
 * Service contract for ContratoLocacao entities with Long ids, declaring no methods of its own.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ContratoLocacao;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceContratoLocacao extends ServiceGenericEntity<ContratoLocacao, Long> {

}
