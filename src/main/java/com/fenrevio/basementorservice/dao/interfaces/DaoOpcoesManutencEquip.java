/*
 * Data access contract for OpcoesManutencEquip entities, adding one get that returns a single
 * record for an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpcoesManutencEquip extends DAOGenericEntity<OpcoesManutencEquip, Long> {

    OpcoesManutencEquip get(Empresa empresa);
}
