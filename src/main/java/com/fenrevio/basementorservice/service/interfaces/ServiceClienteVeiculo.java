/*
 * Service contract for ClienteVeiculo entities with Long ids, adding nothing to
 * ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ClienteVeiculo;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceClienteVeiculo extends ServiceGenericEntity<ClienteVeiculo, Long> {

}
