/*
 * Extends DAOGenericEntity, typed on PlanoContaGerencial and Long, with one single-result finder
 * by a codigo string, matching DaoPlanoConta.findByCodigo.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoPlanoContaGerencial
        extends DAOGenericEntity<PlanoContaGerencial, Long> {

    PlanoContaGerencial findByCodigo(String codigo);
}
