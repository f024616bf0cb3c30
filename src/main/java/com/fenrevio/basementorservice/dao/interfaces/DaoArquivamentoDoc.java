/*
 * Data-access contract for ArquivamentoDoc entities, with only the inherited generic operations
 * keyed by Long.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ArquivamentoDoc;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoArquivamentoDoc extends DAOGenericEntity<ArquivamentoDoc, Long> {

}
