/*
 * Declares TipoAtendimentoContAcesso data access keyed by Long, adding nothing to
 * DAOGenericEntity.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoAtendimentoContAcesso;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoAtendimentoContAcesso extends DAOGenericEntity<TipoAtendimentoContAcesso, Long> {


}
