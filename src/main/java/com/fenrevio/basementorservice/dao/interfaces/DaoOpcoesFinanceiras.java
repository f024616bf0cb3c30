/*
 * Data access contract for OpcoesFinanceiras entities, adding one lookup that returns a single
 * record for an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpcoesFinanceiras extends DAOGenericEntity<OpcoesFinanceiras, Long> {

    OpcoesFinanceiras findByEmpresa(Empresa empresa);
}
