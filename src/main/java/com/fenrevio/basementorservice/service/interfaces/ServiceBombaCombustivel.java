/*
 * Service contract for BombaCombustivel entities with Long ids, adding nothing to
 * ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.BombaCombustivel;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceBombaCombustivel extends ServiceGenericEntity<BombaCombustivel, Long> {

}
