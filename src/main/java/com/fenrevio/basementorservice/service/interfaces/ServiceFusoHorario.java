/*
 * Service contract for FusoHorario entities with Long ids, adding nothing to ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.FusoHorario;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceFusoHorario extends ServiceGenericEntity<FusoHorario, Long> {

}
