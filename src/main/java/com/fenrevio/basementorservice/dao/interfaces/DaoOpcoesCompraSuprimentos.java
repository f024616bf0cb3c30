/*
 * Data access contract for OpcoesCompraSuprimentos entities, adding a lookup by company.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpcoesCompraSuprimentos extends DAOGenericEntity<OpcoesCompraSuprimentos, Long> {
    /**
     * Declares a single settings record as its result for the given Empresa, not a list.
     */
    OpcoesCompraSuprimentos findByEmpresa(Empresa empresa);
}
