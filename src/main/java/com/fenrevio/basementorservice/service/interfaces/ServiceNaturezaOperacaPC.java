/*
 * Declares the service contract for NaturezaOperacaPC, adding no methods beyond
 * ServiceGenericEntity typed on NaturezaOperacaPC and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.NaturezaOperacaPC;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNaturezaOperacaPC extends ServiceGenericEntity<NaturezaOperacaPC, Long> {
}
