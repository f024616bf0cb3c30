/*
 * Data access contract for OpcoesCupomFiscal entities, adding one lookup that returns a single
 * record for an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesCupomFiscal;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpcoesCupomFiscal extends DAOGenericEntity<OpcoesCupomFiscal, Long> {


    OpcoesCupomFiscal findByEmpresa(Empresa empresa);
}
