/*
 * Spring repository for ClassificacaoProjeto entities keyed by Long, relying entirely on inherited
 * DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoProjeto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoProjetoImpl extends DaoGenericEntityImpl<ClassificacaoProjeto, Long> {
}
