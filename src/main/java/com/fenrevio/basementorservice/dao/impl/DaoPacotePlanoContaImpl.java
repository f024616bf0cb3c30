/*
 * Repository for PacotePlanoConta entities that adds nothing to the inherited generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PacotePlanoConta;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPacotePlanoContaImpl extends DaoGenericEntityImpl<PacotePlanoConta, Long> {

}
