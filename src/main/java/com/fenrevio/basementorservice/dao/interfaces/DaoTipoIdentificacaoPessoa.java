/*
 * Declares data access for TipoIdentContAcesso entities keyed by Long, with nothing beyond the
 * generic contract.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoIdentContAcesso;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoIdentificacaoPessoa extends DAOGenericEntity<TipoIdentContAcesso, Long> {
}
