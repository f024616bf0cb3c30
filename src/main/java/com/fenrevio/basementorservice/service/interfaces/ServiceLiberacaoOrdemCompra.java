/*
 * Service contract for LiberacaoOrdemCompra entities with Long ids, adding nothing beyond the
 * inherited generic operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LiberacaoOrdemCompra;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLiberacaoOrdemCompra extends ServiceGenericEntity<LiberacaoOrdemCompra, Long> {
}
