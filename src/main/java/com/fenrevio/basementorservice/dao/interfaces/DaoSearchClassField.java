/*
 * Declares data access for SearchClassField entities keyed by Long, adding nothing to
 * DAOGenericEntity.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoSearchClassField extends DAOGenericEntity<SearchClassField, Long> {

}
