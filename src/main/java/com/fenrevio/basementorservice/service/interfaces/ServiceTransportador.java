/*
 * Service contract for Transportador that adds nothing to ServiceGenericEntity, parameterized with
 * Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTransportador extends ServiceGenericEntity<Transportador, Long> {

}
