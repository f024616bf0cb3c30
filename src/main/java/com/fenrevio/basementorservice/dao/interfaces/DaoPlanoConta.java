/*
 * Extends DAOGenericEntity, typed on PlanoConta and Long, with a single-result finder by codigo
 * and three methods that each take one code string and return another string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoPlanoConta
        extends DAOGenericEntity<PlanoConta, Long> {

    PlanoConta findByCodigo(String codigo);

    String getNextCodigoConta(String codigo);

    String findNextReduzida(String reduzida);

    String findNextSequencial(String reduzida);
}
