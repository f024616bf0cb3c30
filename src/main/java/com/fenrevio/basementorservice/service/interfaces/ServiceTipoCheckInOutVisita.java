/*
 * Declares the service contract for TipoCheckInOutVisita, inheriting all operations from
 * ServiceGenericEntity with Long as second argument.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoCheckInOutVisita;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoCheckInOutVisita extends ServiceGenericEntity<TipoCheckInOutVisita, Long> {
}
