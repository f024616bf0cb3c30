/*
 * Spring repository giving LogEmail entities, keyed by Long, the generic DaoGenericEntityImpl data
 * access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LogEmail;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogEmailImpl extends DaoGenericEntityImpl<LogEmail, Long> {
}
