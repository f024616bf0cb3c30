/*
 * Declares the service for ControleEntregaNotaPropria entities keyed by Long, adding one lookup by
 * serial.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ControleEntregaNotaPropria;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceControleEntregaNotaPropria extends ServiceGenericEntity<ControleEntregaNotaPropria, Long> {

    /**
     * Returns a single record, not a list, for a serial given as a String.
     */
    ControleEntregaNotaPropria getBySerial(String text);

}
