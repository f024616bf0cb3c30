/*
 * Declares the service contract for AtualizacaoFormLinProdItens records keyed by Long, adding
 * nothing beyond the inherited generic entity operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.AtualizacaoFormLinProdItens;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceAtualizacaoFormLinProdItens extends ServiceGenericEntity<AtualizacaoFormLinProdItens, Long> {
}
