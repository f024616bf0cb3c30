/*
 * Service contract for ControleCaixaFiscal entities with Long ids, relying only on inherited
 * ServiceGenericEntity operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ControleCaixaFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceControleCaixaFiscal extends ServiceGenericEntity<ControleCaixaFiscal, Long> {
}
