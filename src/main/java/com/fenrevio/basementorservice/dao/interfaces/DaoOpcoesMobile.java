/*
 * Data access contract for OpcoesMobile entities, adding one lookup that returns a single record
 * for an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesMobile;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpcoesMobile extends DAOGenericEntity<OpcoesMobile, Long> {

    OpcoesMobile getByEmpresa(Empresa empresa);
}
