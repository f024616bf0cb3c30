/*
 * Repository for WmsTransfEstoque with no members of its own; all operations come from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.WmsTransfEstoque;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings(value = "unchecked, ")
@Repository
public class DaoWmsTransfEstoqueImpl extends DaoGenericEntityImpl<WmsTransfEstoque, Long> {


}
