/*
 * Declares the service contract for PessoaIndentContAcesso entities keyed by Long, adding nothing
 * beyond the operations inherited from ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.PessoaIndentContAcesso;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServicePessoaIdentificacao extends ServiceGenericEntity<PessoaIndentContAcesso, Long> {
}
