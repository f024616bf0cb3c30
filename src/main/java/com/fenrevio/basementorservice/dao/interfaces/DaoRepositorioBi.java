/*
 * Extends DAOGenericEntity, typed on RepositorioBi and Long, with two queries returning rows as
 * String-keyed maps: one for a given Long id and one with no filter.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.RepositorioBi;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;
import java.util.Map;

public interface DaoRepositorioBi
        extends DAOGenericEntity<RepositorioBi, Long> {

    List<Map<String, Object>> getRepositoriosMap(Long id);
    List<Map<String, Object>> getAllBIsMAP();
}
