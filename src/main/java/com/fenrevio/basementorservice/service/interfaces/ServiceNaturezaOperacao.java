/*
 * Declares the service contract for NaturezaOperacao, adding nothing beyond ServiceGenericEntity
 * typed on NaturezaOperacao and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNaturezaOperacao extends ServiceGenericEntity<NaturezaOperacao, Long> {
}
