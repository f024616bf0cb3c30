/*
 * Service contract for TipoDoc that adds nothing to ServiceGenericEntity, parameterized with Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoDoc extends ServiceGenericEntity<TipoDoc, Long> {

}
