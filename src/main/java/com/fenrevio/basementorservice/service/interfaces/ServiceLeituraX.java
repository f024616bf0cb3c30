/*
 * Service contract for LeituraX entities with Long ids, adding nothing beyond inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LeituraX;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLeituraX extends ServiceGenericEntity<LeituraX, Long> {
}
