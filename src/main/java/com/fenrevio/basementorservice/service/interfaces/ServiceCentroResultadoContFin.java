/*
 * Service contract for CentroResultadoContFin entities with Long ids, inheriting all its
 * operations from ServiceGenericEntity and declaring none of its own.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCentroResultadoContFin extends ServiceGenericEntity<CentroResultadoContFin, Long> {
}
