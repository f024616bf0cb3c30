/*
 * Service contract for BicoBombaCombustivel entities with Long ids, declaring nothing beyond
 * ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.BicoBombaCombustivel;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceBicoBombaCombustivel extends ServiceGenericEntity<BicoBombaCombustivel, Long> {

}
