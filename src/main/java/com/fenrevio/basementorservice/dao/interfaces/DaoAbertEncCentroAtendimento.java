/*
 * Data-access contract for AbertEncCentroAtendContAcesso records, extending the generic entity DAO
 * with a Long key type and one parameterless list query.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoAbertEncCentroAtendimento extends DAOGenericEntity<AbertEncCentroAtendContAcesso, Long> {

    List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertos();

}
