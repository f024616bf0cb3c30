/*
 * Service contract for CentroAtendSubSetEmpresa entities with Long ids; it declares no methods
 * beyond those inherited from ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CentroAtendSubSetEmpresa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCentroAtendimento extends ServiceGenericEntity<CentroAtendSubSetEmpresa, Long> {
}
