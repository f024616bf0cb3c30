/*
 * Declares TipoAtendTipoPessoaContAcesso data access keyed by Long, adding nothing to
 * DAOGenericEntity.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoAtendTipoPessoaContAcesso;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoAtendTipoPessoaContAcesso extends DAOGenericEntity<TipoAtendTipoPessoaContAcesso, Long> {


}
