/*
 * Service contract for LocalTicketAtendTouch entities with Long ids. It adds two argument-free
 * list queries.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LocalTicketAtendTouch;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLocalTicketAtendTouch extends ServiceGenericEntity<LocalTicketAtendTouch, Long> {

    /**
     * Takes no filter, so the set returned is decided entirely by the implementation.
     */
    List<LocalTicketAtendTouch> getTicketsAberto();

    List<LocalTicketAtendTouch> getNotasTicketsToSend();

}
