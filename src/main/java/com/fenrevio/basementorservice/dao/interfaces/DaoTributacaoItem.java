/*
 * Declares data access for TributacaoItem entities keyed by Long, with one lookup that takes a
 * Long code.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TributacaoItem;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTributacaoItem extends DAOGenericEntity<TributacaoItem, Long> {

    TributacaoItem findTributacaoItemPorTipoTributacao( Long codigo);

}
