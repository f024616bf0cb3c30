/*
 * Spring repository for GrupoLiberacaoOrdemCompraItem entities keyed by Long, adding nothing to
 * the generic DAO it extends.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoLiberacaoOrdemCompraItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoGrupoLiberacaoOrdemCompraItemImpl extends DaoGenericEntityImpl<GrupoLiberacaoOrdemCompraItem, java.lang.Long> {
}
