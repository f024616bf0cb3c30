/*
 * Spring repository for ClassificacaoNecessidadeCompra entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoNecessidadeCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoNecessidadeCompraImpl extends DaoGenericEntityImpl<ClassificacaoNecessidadeCompra, Long> {
}
