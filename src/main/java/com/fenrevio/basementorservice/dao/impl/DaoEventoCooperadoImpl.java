/*
 * Spring repository for EventoCooperado entities that adds no queries to those inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EventoCooperado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEventoCooperadoImpl extends DaoGenericEntityImpl<EventoCooperado, Long> {

}
