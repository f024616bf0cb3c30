/*
 * Declares the service contract for OpcoesPersonalizacao, marked with both @Service and
 * @Component, adding nothing beyond ServiceGenericEntity on OpcoesPersonalizacao and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.OpcoesPersonalizacao;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Service
@Component
public interface ServiceOpcoesPersonalizacao extends ServiceGenericEntity<OpcoesPersonalizacao, Long> {
}
