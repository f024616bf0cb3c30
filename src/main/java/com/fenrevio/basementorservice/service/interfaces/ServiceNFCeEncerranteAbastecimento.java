/*
 * Service contract for NFCeEncerranteAbastecimento entities with Long ids, declaring only the
 * operations inherited from ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.NFCeEncerranteAbastecimento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNFCeEncerranteAbastecimento extends ServiceGenericEntity<NFCeEncerranteAbastecimento, Long> {

}
