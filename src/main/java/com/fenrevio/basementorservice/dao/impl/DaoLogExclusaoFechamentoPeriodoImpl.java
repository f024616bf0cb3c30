/*
 * Repository bean for LogExclusaoFechamentoPeriodo with Long keys, relying on inherited operations
 * only.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LogExclusaoFechamentoPeriodo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogExclusaoFechamentoPeriodoImpl extends DaoGenericEntityImpl<LogExclusaoFechamentoPeriodo, Long> {

}
