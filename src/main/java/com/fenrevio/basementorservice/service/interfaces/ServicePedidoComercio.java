/*
 * Declares the service contract for PedidoComercio, adding nothing beyond ServiceGenericEntity
 * typed on PedidoComercio and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.PedidoComercio;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServicePedidoComercio extends ServiceGenericEntity<PedidoComercio, Long> {
}
