/*
 * Repository bean typed to ImpTransfSaldoContabilItem with Long keys. It inherits all behaviour
 * from DaoGenericEntityImpl, and its SuppressWarnings annotation only silences an IDE inspection.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ImpTransfSaldoContabilItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("JpaQueryApiInspection")
@Repository
public class DaoImpTransfSaldoContabilItemImpl extends DaoGenericEntityImpl<ImpTransfSaldoContabilItem, Long> {

    public DaoImpTransfSaldoContabilItemImpl() {
    }
}
