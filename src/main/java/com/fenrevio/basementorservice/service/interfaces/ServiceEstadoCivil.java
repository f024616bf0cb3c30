/*
 * Binds the generic ServiceGenericEntity contract to EstadoCivil with a Long type argument and
 * declares no further operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.EstadoCivil;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceEstadoCivil extends ServiceGenericEntity<EstadoCivil, Long> {




}
