/*
 * Service contract for ClienteNFCe entities with Long ids, adding nothing to ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ClienteNFCe;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceClienteNFCe extends ServiceGenericEntity<ClienteNFCe, Long> {

}
