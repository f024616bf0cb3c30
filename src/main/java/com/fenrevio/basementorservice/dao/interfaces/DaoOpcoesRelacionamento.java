/*
 * Data access contract for OpcoesRelacionamento entities, adding one get that returns a single
 * record for an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpcoesRelacionamento extends DAOGenericEntity<OpcoesRelacionamento, Long> {
    OpcoesRelacionamento get(Empresa empresa);
}
