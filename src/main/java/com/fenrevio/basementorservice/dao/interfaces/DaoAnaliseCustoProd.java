/*
 * Data-access contract for AnaliseCustoProd entities, adding to the generic Long-keyed DAO one
 * untyped report query.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;
import java.util.Map;

public interface DaoAnaliseCustoProd extends DAOGenericEntity<AnaliseCustoProd, Long> {

    /**
     * Takes the analysis id as a Long and returns rows as maps from String keys to Object values,
     * not as entities.
     */
    List<Map<String, Object>> getValorHoraCelulasProd(Long idAnaliseCusto);

}
