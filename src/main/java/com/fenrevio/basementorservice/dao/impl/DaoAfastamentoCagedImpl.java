/*
 * Registers a Spring repository for AfastamentoCaged keyed by Long, with only the inherited
 * generic DAO behaviour.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AfastamentoCaged;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoAfastamentoCagedImpl extends DaoGenericEntityImpl<AfastamentoCaged, Long> {
}
