/*
 * Data access contract for OpcoesContabeis entities, adding one lookup that returns a single
 * record per Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpcoesContabeis extends DAOGenericEntity<OpcoesContabeis, Long> {

    OpcoesContabeis findByEmpresa(Empresa empresa);
}
