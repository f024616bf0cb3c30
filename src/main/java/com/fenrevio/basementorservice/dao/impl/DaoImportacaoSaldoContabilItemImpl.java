/*
 * Repository bean for ImpTransfSaldoContabilItem records, using only the generic DAO operations it
 * inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ImpTransfSaldoContabilItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoImportacaoSaldoContabilItemImpl extends DaoGenericEntityImpl<ImpTransfSaldoContabilItem, Long> {
}
