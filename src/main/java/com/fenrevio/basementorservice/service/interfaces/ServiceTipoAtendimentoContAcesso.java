/*
 * Declares the service contract for TipoAtendimentoContAcesso, taking every operation from
 * ServiceGenericEntity with Long as the second type argument.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoAtendimentoContAcesso;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoAtendimentoContAcesso extends ServiceGenericEntity<TipoAtendimentoContAcesso, Long> {
}
