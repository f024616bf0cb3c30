/*
 * Declares the service contract for OpcoesECommerce, adding nothing beyond ServiceGenericEntity
 * typed on OpcoesECommerce and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.OpcoesECommerce;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesECommerce extends ServiceGenericEntity<OpcoesECommerce, Long> {

}
