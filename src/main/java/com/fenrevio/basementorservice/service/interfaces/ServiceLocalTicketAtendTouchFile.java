/*
 * Service contract for LocalTicketAtendTouchFile entities with Long ids, adding nothing beyond the
 * inherited generic operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LocalTicketAtendTouchFile;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLocalTicketAtendTouchFile extends ServiceGenericEntity<LocalTicketAtendTouchFile, Long> {
}
