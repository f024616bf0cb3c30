/*
 * Service contract for RegDispositivoTouch entities keyed by Long, adding a lookup by MAC address.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.RegDispositivoTouch;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceRegDispositivoTouch extends ServiceGenericEntity<RegDispositivoTouch, Long> {

    /**
     * Returns a single device for the given MAC address string.
     */
    RegDispositivoTouch getByMacAddress(String macAddress);

}
