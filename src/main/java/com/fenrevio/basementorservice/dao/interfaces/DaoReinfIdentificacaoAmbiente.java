/*
 * Extends DAOGenericEntity, typed on ReinfIdentificacaoAmbiente and Long, with one single-result
 * lookup by a codigo string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoReinfIdentificacaoAmbiente
        extends DAOGenericEntity<ReinfIdentificacaoAmbiente, Long> {

    ReinfIdentificacaoAmbiente findByCodigo(String codigo);
}
