/*
 * Spring repository for EventoTranspAgregado entities with Long keys, relying entirely on the
 * inherited generic data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EventoTranspAgregado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEventoTranspAgregadoImpl extends DaoGenericEntityImpl<EventoTranspAgregado, java.lang.Long> {

}
