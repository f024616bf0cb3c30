/*
 * Service contract for TipoEventoReinf, inheriting all operations from ServiceGenericEntity with
 * Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoEventoReinf extends ServiceGenericEntity<TipoEventoReinf, Long> {
}
