/*
 * Service contract for ContratoLocacaoBem entities with Long ids, relying only on inherited
 * ServiceGenericEntity operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ContratoLocacaoBem;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceContratoLocacaoBem extends ServiceGenericEntity<ContratoLocacaoBem, Long> {

}
