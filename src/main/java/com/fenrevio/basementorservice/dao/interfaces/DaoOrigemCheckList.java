/*
 * Data access contract for OrigemCheckList entities, adding one get that returns a single record
 * for a Pessoa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.OrigemCheckList;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOrigemCheckList extends DAOGenericEntity<OrigemCheckList, Long> {

    OrigemCheckList get(Pessoa pessoa);
}
