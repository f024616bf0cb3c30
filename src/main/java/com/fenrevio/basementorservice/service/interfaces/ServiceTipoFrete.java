/*
 * Service contract for TipoFrete that adds nothing to ServiceGenericEntity, parameterized with
 * Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoFrete extends ServiceGenericEntity<TipoFrete, Long> {

}
