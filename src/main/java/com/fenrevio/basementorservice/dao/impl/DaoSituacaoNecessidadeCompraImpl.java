/*
 * Spring repository for SituacaoNecessidadeCompra entities with Long keys, using only the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SituacaoNecessidadeCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSituacaoNecessidadeCompraImpl extends DaoGenericEntityImpl<SituacaoNecessidadeCompra, Long> {
}
