/*
 * Declares the Spring service contract for AbertEncCentroAtendContAcesso records keyed by Long,
 * adding one list query to the inherited generic entity operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceAbertEncCentroAtendimento extends ServiceGenericEntity<AbertEncCentroAtendContAcesso, Long> {

    List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertos();

}
