/*
 * Data access contract for Nodo entities, adding two queries that return untyped rows.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.annotations.QueryWeb;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;
import java.util.Map;

public interface DaoNodo extends DAOGenericEntity<Nodo, Long> {

    /**
     * Rows come back as maps keyed by String, not as Nodo entities.
     */
    List<Map<String, Object>> getNodosByName(String name);

    /**
     * Takes a QueryWeb and the typed input, and returns rows as Object arrays.
     */
    List<Object[]> getDataAutoComplete(QueryWeb queryWeb, String entrada);
}
