/*
 * Data access contract for NaturezaOperacao entities with Long keys, with no extra queries.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoNaturezaOperacao extends DAOGenericEntity<NaturezaOperacao, Long> {

}
