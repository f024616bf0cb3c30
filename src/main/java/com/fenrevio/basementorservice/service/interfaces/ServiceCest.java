/*
 * Service contract for Cest entities with Long ids, with only the ServiceGenericEntity operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cest;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCest extends ServiceGenericEntity<Cest, Long> {

}
