/*
 * Adds one lookup to ServiceGenericEntity, fetching a single NFCeControleCaixa by its String
 * serial.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNFCeControleCaixa extends ServiceGenericEntity<NFCeControleCaixa, Long> {

    NFCeControleCaixa getBySerial(String serial);

}
