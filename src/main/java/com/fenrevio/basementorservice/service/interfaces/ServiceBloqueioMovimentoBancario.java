/*
 * Declares the service contract for BloqueioMovimentoBancario records keyed by Long, adding
 * nothing beyond the inherited generic entity operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.BloqueioMovimentoBancario;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceBloqueioMovimentoBancario extends ServiceGenericEntity<BloqueioMovimentoBancario, Long> {
}
