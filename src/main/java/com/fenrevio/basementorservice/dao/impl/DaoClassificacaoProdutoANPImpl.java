/*
 * Spring repository for ClassificacaoProdutoANP entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoProdutoANP;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoProdutoANPImpl extends DaoGenericEntityImpl<ClassificacaoProdutoANP, Long> {
}
