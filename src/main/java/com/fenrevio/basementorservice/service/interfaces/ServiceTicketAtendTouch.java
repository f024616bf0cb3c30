/*
 * Service contract for TicketAtendTouch entities with two extra queries, each scoped by a
 * UsuarioClienteContSistemas user.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TicketAtendTouch;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTicketAtendTouch extends ServiceGenericEntity<TicketAtendTouch, Long> {

    /**
     * Fetches one TicketAtendTouch by its Long id in the context of the given user.
     */
    TicketAtendTouch getTicket(Long idTicket, UsuarioClienteContSistemas usuario);

    /**
     * Returns rows as generic String-keyed maps rather than TicketAtendTouch entities.
     */
    List<Map<String, Object>> getTicketsSemAtend(UsuarioClienteContSistemas usuario);
}
