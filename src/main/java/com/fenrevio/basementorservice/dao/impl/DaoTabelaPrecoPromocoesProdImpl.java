/*
 * Repository for TabelaPrecoPromocoesProd entities, using only the generic operations inherited
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecoPromocoesProdImpl extends DaoGenericEntityImpl<TabelaPrecoPromocoesProd, java.lang.Long> {
}
