/*
 * Data access contract for OpcoesCtf entities, adding a list query and a per-record Long query.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoOpcoesCtf extends DAOGenericEntity<OpcoesCtf, Long> {
    List<OpcoesCtf> getOpcoesCtfSincronizacao();

    /**
     * Takes an OpcoesCtf entity and returns a Long.
     */
    Long getUltimoPonteiro(OpcoesCtf selectedEntity);
}
