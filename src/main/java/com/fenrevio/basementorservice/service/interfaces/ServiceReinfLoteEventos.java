/*
 * Service contract for ReinfLoteEventos entities keyed by Long, with only the inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ReinfLoteEventos;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceReinfLoteEventos extends ServiceGenericEntity<ReinfLoteEventos, Long>{
}
