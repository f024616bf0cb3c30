/*
 * Service contract for LiberacaoTitulos entities with Long ids, adding nothing to
 * ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LiberacaoTitulos;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLiberacaoTitulos extends ServiceGenericEntity<LiberacaoTitulos, Long> {

}
