/*
 * Data access contract for OpcoesFaturamento entities, adding one lookup that returns a single
 * record for an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpcoesFaturamento extends DAOGenericEntity<OpcoesFaturamento, Long> {
    OpcoesFaturamento getByEmpresa(Empresa empresa);
}
