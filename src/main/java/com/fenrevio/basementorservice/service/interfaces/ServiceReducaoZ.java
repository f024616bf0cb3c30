/*
 * Service contract for ReducaoZ entities keyed by Long, with only the inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ReducaoZ;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceReducaoZ extends ServiceGenericEntity<ReducaoZ, Long> {
}
