/*
 * Spring repository for ClassificacaoOrdemCompra entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoOrdemCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoOrdemCompraImpl extends DaoGenericEntityImpl<ClassificacaoOrdemCompra, Long> {
}
