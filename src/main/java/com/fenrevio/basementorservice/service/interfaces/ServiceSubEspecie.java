/*
 * Service contract for SubEspecie entities, declaring no members beyond the generic entity service
 * typed with Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceSubEspecie extends ServiceGenericEntity<SubEspecie, Long> {
}
