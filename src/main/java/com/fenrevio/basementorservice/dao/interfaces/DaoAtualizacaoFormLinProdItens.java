/*
 * Data-access contract for AtualizacaoFormLinProdItens entities, with only the inherited generic
 * operations keyed by Long.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.AtualizacaoFormLinProdItens;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoAtualizacaoFormLinProdItens extends DAOGenericEntity<AtualizacaoFormLinProdItens, Long> {

}
