/*
 * Service contract for TipoIdentContAcesso entities, inheriting all operations from
 * ServiceGenericEntity with Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoIdentContAcesso;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoIdentificacao extends ServiceGenericEntity<TipoIdentContAcesso, Long> {
}
