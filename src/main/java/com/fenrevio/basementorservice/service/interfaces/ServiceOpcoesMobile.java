/*
 * Declares the service contract for OpcoesMobile, adding nothing beyond ServiceGenericEntity typed
 * on OpcoesMobile and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.OpcoesMobile;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesMobile extends ServiceGenericEntity<OpcoesMobile, Long> {
}
