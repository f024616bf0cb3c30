/*
 * Service contract for TipoAtendTipoPessoaContAcesso entities, declaring no members beyond the
 * generic entity service typed with Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoAtendTipoPessoaContAcesso;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoAtendTipoPessoaContAcesso extends ServiceGenericEntity<TipoAtendTipoPessoaContAcesso, Long> {

}
