/*
 * Declares data access for EventoOsProducaoLinhaProd keyed by Long, adding a query that takes
 * idCfgLinhaProd and two Dates. It returns rows as maps from String keys to Object values.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DaoEventoOsProducaoLinhaProd extends DAOGenericEntity<EventoOsProducaoLinhaProd, Long> {

    List<Map<String, Object>> getQuantidadeApontadaEvt(Long idCfgLinhaProd, Date dataApont, Date dataEvt);
}
