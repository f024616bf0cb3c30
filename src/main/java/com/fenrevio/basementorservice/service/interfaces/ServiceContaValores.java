/*
 * Service contract for ContaValores entities with Long ids, declaring no methods of its own.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceContaValores extends ServiceGenericEntity<ContaValores, Long> {
}
