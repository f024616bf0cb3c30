/*
 * Repository for EncerramentoContabilItem that declares nothing of its own; every operation is
 * inherited from the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EncerramentoContabilItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEncerramentoContabilItemImpl extends DaoGenericEntityImpl<EncerramentoContabilItem, Long> {
}
