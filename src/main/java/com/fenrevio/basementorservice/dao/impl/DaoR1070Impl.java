/*
 * Spring repository for R1070 entities with Long keys, adding nothing to what DaoGenericEntityImpl
 * provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.R1070;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoR1070Impl extends DaoGenericEntityImpl<R1070, Long> {
}
