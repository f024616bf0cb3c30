/*
 * Service contract for UnidadeMedida that adds nothing to ServiceGenericEntity, parameterized with
 * Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceUnidadeMedida extends ServiceGenericEntity<UnidadeMedida, Long> {

}
