/*
 * LocalTicketAtendTouch data access keyed by Long, adding two list queries that take no arguments
 * and return entities of this type.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.LocalTicketAtendTouch;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoLocalTicketAtendTouch extends DAOGenericEntity<LocalTicketAtendTouch, Long> {

    public List<LocalTicketAtendTouch> getTicketsAberto();

    List<LocalTicketAtendTouch> getNotasTicketsToSend();

}
