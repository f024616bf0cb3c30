/*
 * Spring repository for ReinfR2099 entities with Long ids, adding nothing to DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ReinfR2099;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoReinfR2099Impl extends DaoGenericEntityImpl<ReinfR2099, Long> {
}
