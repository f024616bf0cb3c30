/*
 * Repository bean for LogAltVrFretePedTransp with Long keys; it declares no queries of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LogAltVrFretePedTransp;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogAltVrFretePedTranspImpl extends DaoGenericEntityImpl<LogAltVrFretePedTransp, Long> {
}
