/*
 * Spring repository for ClassificacaoFornecedor entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoFornecedor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoFornecedorImpl extends DaoGenericEntityImpl<ClassificacaoFornecedor, Long> {
}
