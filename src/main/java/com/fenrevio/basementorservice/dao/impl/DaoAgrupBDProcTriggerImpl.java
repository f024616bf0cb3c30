/*
 * Registers a Spring repository for AgrupBDProcTrigger keyed by Long, adding no methods to the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AgrupBDProcTrigger;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoAgrupBDProcTriggerImpl extends DaoGenericEntityImpl<AgrupBDProcTrigger, Long> {

}
