/*
 * Spring repository for TransferenciaCentroEstoque entities with Long ids, using only the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTransferenciaCentroEstoqueImpl extends DaoGenericEntityImpl<TransferenciaCentroEstoque, Long> {
}
