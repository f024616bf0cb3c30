/*
 * Service contract for ReinfIdentificacaoAmbiente entities keyed by Long, with only the inherited
 * generic operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceReinfIdentificacaoAmbiente extends ServiceGenericEntity<ReinfIdentificacaoAmbiente, Long> {
}
