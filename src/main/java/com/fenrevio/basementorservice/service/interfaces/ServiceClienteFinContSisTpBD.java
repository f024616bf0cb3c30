/*
 * Service contract for ClienteFinContSisTpBD entities with Long ids, declaring nothing beyond
 * ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ClienteFinContSisTpBD;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceClienteFinContSisTpBD extends ServiceGenericEntity<ClienteFinContSisTpBD, Long> {

}
