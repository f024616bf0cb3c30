/*
 * Spring repository for ClassificacaoAnaliseEstoque entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoAnaliseEstoque;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoAnaliseEstoqueImpl extends DaoGenericEntityImpl<ClassificacaoAnaliseEstoque, Long> {
}
