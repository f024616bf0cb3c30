/*
 * Service contract for NFCeAfericaoPreAbastecimento entities with Long ids, declaring only the
 * operations inherited from ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.NFCeAfericaoPreAbastecimento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNFCeAfericaoPreAbastecimento extends ServiceGenericEntity<NFCeAfericaoPreAbastecimento, Long> {

}
