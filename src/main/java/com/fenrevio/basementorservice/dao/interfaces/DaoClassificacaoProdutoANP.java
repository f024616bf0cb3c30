/*
 * Contract for the ClassificacaoProdutoANP DAO, adding nothing beyond the generic entity
 * operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ClassificacaoProdutoANP;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoClassificacaoProdutoANP extends DAOGenericEntity<ClassificacaoProdutoANP, Long> {

}
