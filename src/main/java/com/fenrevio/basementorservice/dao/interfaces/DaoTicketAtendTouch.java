/*
 * Declares TicketAtendTouch data access keyed by Long with two getTicket overloads. One returns a
 * single entity for a ticket id and a user; the other returns key-value maps for a user alone.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TicketAtendTouch;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;
import java.util.Map;

public interface DaoTicketAtendTouch extends DAOGenericEntity<TicketAtendTouch, Long> {


    TicketAtendTouch getTicket(Long ticket, UsuarioClienteContSistemas usuario);

    List<Map<String, Object>> getTicket(UsuarioClienteContSistemas usuario);
}
