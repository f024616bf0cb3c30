/*
 * Data access contract for OpTouchAccess entities, adding a single-result lookup by company.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpTouchAcess extends DAOGenericEntity<OpTouchAccess, Long> {
    /**
     * Declares one OpTouchAccess as its result per Empresa.
     */
    OpTouchAccess findbyEmpresa(Empresa empresa);
}
