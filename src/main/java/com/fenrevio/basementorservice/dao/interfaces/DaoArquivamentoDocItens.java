/*
 * Data-access contract for ArquivamentoDocItens entities, with only the inherited generic
 * operations keyed by Long.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ArquivamentoDocItens;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoArquivamentoDocItens extends DAOGenericEntity<ArquivamentoDocItens, Long> {

}
