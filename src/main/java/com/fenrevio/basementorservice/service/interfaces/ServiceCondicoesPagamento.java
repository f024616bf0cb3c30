/*
 * Service contract for CondicoesPagamento entities with Long ids, relying only on operations
 * inherited from ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCondicoesPagamento extends ServiceGenericEntity<CondicoesPagamento, Long> {

}
