/*
 * Data access contract for OpcoesECommerce entities, adding one lookup that returns a single
 * record for an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesECommerce;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpcoesECommerce extends DAOGenericEntity<OpcoesECommerce, Long> {

    OpcoesECommerce findByEmpresa(Empresa empresa);
}
