/*
 * Service contract for IncidenciaPisCofins entities with Long ids that adds one single-result
 * lookup taking a String codigo.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceIncidenciaPisCofins extends ServiceGenericEntity<IncidenciaPisCofins, Long> {

    IncidenciaPisCofins getByCodigo(String codigo);

}
