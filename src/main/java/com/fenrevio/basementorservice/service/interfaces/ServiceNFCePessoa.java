/*
 * Service contract for NFCePessoa entities with Long ids, adding nothing to ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.NFCePessoa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNFCePessoa extends ServiceGenericEntity<NFCePessoa, Long> {

}
