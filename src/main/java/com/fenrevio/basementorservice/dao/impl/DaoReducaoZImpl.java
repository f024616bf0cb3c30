/*
 * Spring repository for ReducaoZ entities keyed by Long; every operation is inherited from the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ReducaoZ;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoReducaoZImpl extends DaoGenericEntityImpl<ReducaoZ, Long> {

}
