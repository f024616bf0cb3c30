/*
 * Data-access contract for CelulaProdutiva entities, adding one untyped report query.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;
import java.util.Map;

public interface DaoCelulaProdutiva extends DAOGenericEntity<CelulaProdutiva, Long> {

    /**
     * Unlike DaoAnaliseCustoProd's method of the same name, this one takes no id and returns rows
     * as String-to-Object maps.
     */
    List<Map<String, Object>> getValorHoraCelulasProd();

}
