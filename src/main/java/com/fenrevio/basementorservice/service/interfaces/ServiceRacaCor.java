/*
 * Service contract for RacaCor entities keyed by Long, with only the inherited generic operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.RacaCor;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceRacaCor extends ServiceGenericEntity<RacaCor, Long> {
}
