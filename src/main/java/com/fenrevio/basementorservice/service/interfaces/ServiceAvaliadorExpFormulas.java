/*
 * Declares the service contract for AvaliadorExpFormulas records keyed by Long, adding nothing
 * beyond the inherited generic entity operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceAvaliadorExpFormulas extends ServiceGenericEntity<AvaliadorExpFormulas, Long> {

}
