/*
 * Service contract for IncidenciaIcms entities with Long ids, adding nothing beyond the inherited
 * generic operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceIncidenciaIcms extends ServiceGenericEntity<IncidenciaIcms, Long> {
}
