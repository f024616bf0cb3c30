/*
 * Service contract for LogEmail entities with Long ids, adding nothing beyond inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LogEmail;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLogEmail extends ServiceGenericEntity<LogEmail, Long> {
}
