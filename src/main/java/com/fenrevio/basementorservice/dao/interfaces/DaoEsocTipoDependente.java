/*
 * Declares data access for EsocTipoDependente keyed by Long, adding a single-result lookup by a
 * String codigo.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.EsocTipoDependente;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoEsocTipoDependente extends DAOGenericEntity<EsocTipoDependente, Long> {

    EsocTipoDependente getByCodigo(String codigo);
}
