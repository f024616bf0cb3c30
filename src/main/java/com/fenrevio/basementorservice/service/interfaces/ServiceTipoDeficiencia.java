/*
 * Service contract for TipoDeficiencia that adds nothing to ServiceGenericEntity, parameterized
 * with Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoDeficiencia;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoDeficiencia extends ServiceGenericEntity<TipoDeficiencia, Long> {

}
