/*
 * Data access contract for OpcoesFaturamentoTransp entities, with two single-result lookups by
 * company.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpcoesFaturamentoTransp extends DAOGenericEntity<OpcoesFaturamentoTransp, Long> {
    OpcoesFaturamentoTransp get(Empresa empresa);

    /**
     * Identifies the company by a cnpj String instead of an Empresa object.
     */
    OpcoesFaturamentoTransp getByCnpjEmpresa(String cnpj);

}
