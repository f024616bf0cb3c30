/*
 * Data-access contract for CentroCusto entities, adding a lookup by code.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCentroCusto extends DAOGenericEntity<CentroCusto, Long> {

    /**
     * Returns one CentroCusto for the String codigo.
     */
    CentroCusto findByCodigo(String codigo);

}
