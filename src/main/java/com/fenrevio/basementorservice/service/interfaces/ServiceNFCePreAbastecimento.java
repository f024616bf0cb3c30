/*
 * Service contract for NFCePreAbastecimento entities with Long ids that adds one single-result
 * lookup taking a String serial.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.NFCePreAbastecimento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNFCePreAbastecimento extends ServiceGenericEntity<NFCePreAbastecimento, Long> {

    NFCePreAbastecimento getBySerial(String serial);

}
